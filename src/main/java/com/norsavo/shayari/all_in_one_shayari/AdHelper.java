package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

/**
 * Builds the Facebook interstitials of every screen and loads the native banners and native ads
 * into their layouts. The card around a native ad is shown only once an ad has come.
 */
public class AdHelper {

    private static AdHelper instance;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public InterstitialAd createInterstitialAd(Context context, String placementId) {
        return new InterstitialAd(context, placementId);
    }

    // The listener hears the load's result even when it is set after loadAd().
    public static void setInterstitialListener(InterstitialAd interstitialAd, InterstitialAdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public static void loadNativeBannerAd(Activity activity, NativeAdLayout nativeAdLayout, String placementId, CardView cardView) {
        loadIntoCard(new NativeBannerAd(activity, placementId), nativeAdLayout, cardView);
    }

    public static void loadNativeAd(Activity activity, NativeAdLayout nativeAdLayout, String placementId, CardView cardView) {
        loadIntoCard(new NativeAd(activity, placementId), nativeAdLayout, cardView);
    }

    // The card stays hidden until the ad has loaded.
    private static void loadIntoCard(NativeAdBase nativeAd, final NativeAdLayout nativeAdLayout, final CardView cardView) {
        cardView.setVisibility(View.GONE);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdLayout.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
