package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Helpers every screen shares: the network check, the loading and no-internet dialogs, the ad
 * events for the analytics service, the tap counter of the ad gate and the indexes into the ad id
 * lists SpleshActivity loads.
 */
public class AppUtils {

    public static Dialog loadingDialog;

    // The analytics category every ad event is logged under.
    public static final String analytics = "Ads";
    public static final String facebookInterstitialFailedEvent = "facebook_interstitial_failed";
    public static final String facebookInterstitialDismissedEvent = "facebook_interstitial_dismissed";
    public static final String facebookInterstitialClickedEvent = "facebook_interstitial_clicked";
    public static final String googleInterstitialFailedEvent = "google_interstitial_failed";
    public static final String googleInterstitialDismissedEvent = "google_interstitial_dismissed";
    public static final String googleRewardedFailedEvent = "google_rewarded_failed";
    public static final String googleRewardedDismissedEvent = "google_rewarded_dismissed";

    // Taps counted by the ad gate; kept in the preferences so the count goes on across launches.
    public static int clickCount;
    private static final String clickCountKey = "click_count";

    // Whether a screen of the app is in front, set on pause and resume.
    public static final Map<String, Boolean> stateStore = new HashMap<>();
    public static final String foregroundKey = "foreground";

    public static int facebookInterstitialIndex;
    public static int googleInterstitialIndex;
    public static int googleRewardedIndex;
    public static int facebookNativeBannerIndex;
    public static int facebookNativeIndex;
    public static int adManagerBannerIndex;

    private static final Random random = new Random();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /** The server-error dialog of a failed load: Refresh runs the load again; none once the screen is gone. */
    public static void showServerDialog(Activity activity, Runnable refresh) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("Server Response")
                .setMessage("Server in Maintain, Check after few Minutes")
                .setCancelable(true)
                .setPositiveButton("Refresh", (dialog, which) -> refresh.run())
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Adds the image file to the shared picture store and returns its content URI for a share;
     * when the store refuses it, tells the user and returns null.
     */
    public static Uri insertImageForShare(Activity activity, File file, int toastDuration) {
        String insertedUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), BitmapFactory.decodeFile(String.valueOf(file)), null, null);
        if (insertedUri == null) {
            Toast.makeText(activity, "Unable to share the image", toastDuration).show();
            return null;
        }
        return Uri.parse(insertedUri);
    }

    public static void showLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void logEvent(String analytics, String event) {
        FlurryAgent.logEvent(analytics, Collections.singletonMap("event", event));
    }

    // Counts one tap of the ad gate; the first tap makes the count 1.
    public static void increaseClickCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        clickCount = preferences.getInt(clickCountKey, 0) + 1;
        preferences.edit().putInt(clickCountKey, clickCount).apply();
    }

    public static void setForegroundState(Map<String, Boolean> stateStore, String foregroundKey, boolean foreground) {
        stateStore.put(foregroundKey, foreground);
    }

    public static void initAds() {
        AudienceNetworkAds.initialize(MyApplication.getInstance());
    }

    // Picks an ad unit at random from each id list SpleshActivity loaded.
    public static void initAdIndexes() {
        facebookInterstitialIndex = pickIndex(SpleshActivity.facebookInterstitialIds);
        googleInterstitialIndex = pickIndex(SpleshActivity.googleInterstitialIds);
        googleRewardedIndex = pickIndex(SpleshActivity.googleRewardedIds);
        facebookNativeBannerIndex = pickIndex(SpleshActivity.facebookNativeBannerIds);
        facebookNativeIndex = pickIndex(SpleshActivity.facebookNativeIds);
        adManagerBannerIndex = pickIndex(SpleshActivity.adManagerBannerIds);
    }

    private static int pickIndex(List<String> ids) {
        return ids.isEmpty() ? 0 : random.nextInt(ids.size());
    }

    // The Facebook interstitial shown when MainActivity starts, shown as soon as it has loaded.
    public static void showInterstitialAd(Activity activity) {
        if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
            final InterstitialAd interstitialAd = AdHelper.getInstance().createInterstitialAd(activity, SpleshActivity.facebookInterstitialIds.get(facebookInterstitialIndex));
            AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.destroy();
                    logEvent(analytics, facebookInterstitialDismissedEvent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    interstitialAd.destroy();
                    logEvent(analytics, facebookInterstitialFailedEvent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    logEvent(analytics, facebookInterstitialClickedEvent);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        }
    }
}
