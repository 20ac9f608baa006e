package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The stickers of a category, page by page.
 */
public interface ShayariService {
    @GET("stickers")
    Call<ShayariResponse> getStickers(@Query("token") String token,
            @Query("page") int page,
            @Query("categoryId") String categoryId);
}
