package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's quote pictures, page by page (pages start at 1).
 */
public interface QuotesApi {
    @GET("quotes")
    Call<QuotesResponse> getQuotes(@Query("token") String token, @Query("page") int page);
}
