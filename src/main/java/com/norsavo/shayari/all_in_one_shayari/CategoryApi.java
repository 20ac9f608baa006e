package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The categories of a type: 1 templates and shayari, 0 backgrounds.
 */
public interface CategoryApi {
    @GET("categories")
    Call<CategoryListResponse> getCategories(@Query("token") String token, @Query("type") int type);
}
