/*
 * Start-up runs as a chain of Retrofit callbacks, which arrive on Android's main thread. onCreate
 * checks the network, loadSettings fetches settings with the stored token, applySettings copies
 * every value into the public static fields, and loadApps fetches the app list and picks the next
 * screen. The statics hold process-wide state that the tests set directly, and applySettings
 * changes them only when a response is successful and has a body. Every path, including offline
 * and failed requests, ends in finish(), so this screen never stays in the back stack.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavo.shayari.all_in_one_shayari.OurADS.OurAppActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Online it loads the ad settings and the maker's other apps from the server, then
 * opens OurAppActivity when there are apps, else MainActivity. Offline it opens MainActivity at
 * once. Until the settings arrive every ad is off.
 */
public class SpleshActivity extends AppCompatActivity {

    // "1" Facebook, "2" Google
    public static String adNetwork = "";
    public static int adInterval = 1;
    public static int facebookAdInterval = 1;
    public static int googleAdInterval = 1;
    /**
     * Java leaves these at 0 until applySettings runs, and nothing else in this class assigns
     * them.
     */
    public static int primaryAdLock;
    public static int secondaryAdLock;
    // "0" = on
    public static String facebookInterstitialStatus = "1";
    public static String googleInterstitialStatus = "1";
    public static String googleRewardedStatus = "1";
    public static String facebookNativeBannerStatus = "1";
    public static String facebookNativeStatus = "1";
    public static String adManagerBannerStatus = "1";
    /**
     * These start as empty lists, not null. applySettings replaces them wholesale with whatever
     * the response object returns.
     */
    public static List<String> facebookInterstitialIds = new ArrayList<>();
    public static List<String> googleInterstitialIds = new ArrayList<>();
    public static List<String> googleRewardedIds = new ArrayList<>();
    public static List<String> facebookNativeBannerIds = new ArrayList<>();
    public static List<String> facebookNativeIds = new ArrayList<>();
    public static List<String> adManagerBannerIds = new ArrayList<>();
    /**
     * This list stays empty unless a successful app-list response replaces it, and loadApps opens
     * MainActivity while it is empty.
     */
    public static List<AppItem> ourApps = new ArrayList<>();
    public static int adCounter;
    public static int adCounterLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Constructed before loadSettings, which reads AnalyticsTracker.preferences.
        new AnalyticsTracker(this);

        // Offline, the static fields keep their defaults because no request is made.
        if (AppUtils.isNetworkAvailable(this)) {
            loadSettings();
        } else {
            openMain();
        }
    }

    private void loadSettings() {
        // On a first launch no token is stored, so the empty-string default is sent.
        ApiClient.getClient().create(SettingsService.class)
                .getSettings(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""))
                .enqueue(new Callback<SettingsResponse>() {
                    @Override
                    public void onResponse(Call<SettingsResponse> call, Response<SettingsResponse> response) {
                        // An HTTP error or a missing body skips applySettings but still goes on to
                        // loadApps. Only onFailure, which Retrofit calls for transport errors or
                        // exceptions, skips the app list.
                        if (response.isSuccessful() && response.body() != null) {
                            applySettings(response.body());
                        }
                        loadApps();
                    }

                    @Override
                    public void onFailure(Call<SettingsResponse> call, Throwable t) {
                        openMain();
                    }
                });
    }

    private void applySettings(SettingsResponse settings) {
        // The token from the response is stored with apply(), which writes in the background, so
        // the next getSettings call sends it back.
        AnalyticsTracker.preferences.edit().putString(AnalyticsTracker.tokenKey, settings.getToken()).apply();
        adNetwork = settings.getAdNetwork();
        adInterval = settings.getAdInterval();
        facebookAdInterval = settings.getFacebookAdInterval();
        googleAdInterval = settings.getGoogleAdInterval();
        primaryAdLock = settings.getPrimaryAdLock();
        secondaryAdLock = settings.getSecondaryAdLock();
        facebookInterstitialStatus = settings.getFacebookInterstitialStatus();
        googleInterstitialStatus = settings.getGoogleInterstitialStatus();
        googleRewardedStatus = settings.getGoogleRewardedStatus();
        facebookNativeBannerStatus = settings.getFacebookNativeBannerStatus();
        facebookNativeStatus = settings.getFacebookNativeStatus();
        adManagerBannerStatus = settings.getAdManagerBannerStatus();
        facebookInterstitialIds = settings.getFacebookInterstitialIds();
        googleInterstitialIds = settings.getGoogleInterstitialIds();
        googleRewardedIds = settings.getGoogleRewardedIds();
        facebookNativeBannerIds = settings.getFacebookNativeBannerIds();
        facebookNativeIds = settings.getFacebookNativeIds();
        adManagerBannerIds = settings.getAdManagerBannerIds();
        adCounter = settings.getAdCounter();
        adCounterLimit = settings.getAdCounterLimit();
    }

    private void loadApps() {
        ApiClient.getClient().create(AppListRequest.class).getAppList().enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Without a successful body, ourApps keeps its earlier value, which is an
                    // empty list at start, so the check below sends the user to MainActivity.
                    ourApps = response.body().getApps();
                }
                // An empty list opens MainActivity. Otherwise OurAppActivity starts with the extra
                // "Exit" set to 1, and this activity finishes.
                if (ourApps.isEmpty()) {
                    openMain();
                } else {
                    Intent intent = new Intent(SpleshActivity.this, OurAppActivity.class);
                    intent.putExtra("Exit", 1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                openMain();
            }
        });
    }

    /**
     * finish() drops the splash screen so that pressing back in MainActivity does not return to
     * it.
     */
    private void openMain() {
        startActivity(new Intent(SpleshActivity.this, MainActivity.class));
        finish();
    }
}
