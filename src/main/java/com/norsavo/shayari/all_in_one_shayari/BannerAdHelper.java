package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Loads the Ad Manager banner of a screen into its view. The card holding it is hidden when no ad
 * comes.
 */
public class BannerAdHelper {

    public static void loadBannerAd(Activity activity, AdManagerAdView bannerView, final CardView cardView) {
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                cardView.setVisibility(View.GONE);
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }
}
