/*
 * One Retrofit GET, sent without a token, returning an AppListResponse.
 */
package com.norsavo.shayari.all_in_one_shayari;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The maker's other apps.
 */
public interface AppListRequest {
    @GET("apps")
    Call<AppListResponse> getAppList();
}
