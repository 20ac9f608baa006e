package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The settings loaded at start (ads, intervals, counters).
 */
public interface SettingsService {
    @GET("settings")
    Call<SettingsResponse> getSettings(@Query("token") String token);
}
