package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The text patterns, page by page.
 */
public interface PatternService {
    @GET("patterns")
    Call<PatternResponse> getPatterns(@Query("token") String token, @Query("page") int page);
}
