package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The shayari of a category in a language ("1" Hindi, "2" English, "3" Gujarati), page by page.
 */
public interface ShayariApi {
    @GET("shayaris")
    Call<ShayariListResponse> getShayaris(@Query("token") String token,
            @Query("page") int page,
            @Query("categoryId") String categoryId,
            @Query("language") String language);
}
