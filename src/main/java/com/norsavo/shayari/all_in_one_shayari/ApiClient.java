package com.norsavo.shayari.all_in_one_shayari;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app's server. Its base URL is a setting pointing at this machine:
 * the system property api.base.url, else the stand-in server's default port. Tests set baseUrl to
 * the server they start. Callbacks run on the main thread, as the screens expect.
 */
public class ApiClient {
    public static String baseUrl = System.getProperty("api.base.url", "http://127.0.0.1:18080/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
