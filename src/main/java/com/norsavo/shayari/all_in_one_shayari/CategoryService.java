/*
 * Sends the token as a query parameter; Gson parses the reply into CategoryResponse.
 */
package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The sticker categories.
 */
public interface CategoryService {
    @GET("sticker-categories")
    Call<CategoryResponse> getCategories(@Query("token") String token);
}
