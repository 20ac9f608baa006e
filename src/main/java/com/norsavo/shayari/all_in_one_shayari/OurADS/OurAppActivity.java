/*
 * Shows a grid of other apps fetched from a remote list, plus a banner ad, and serves as an exit
 * screen whose controls depend on the "Exit" extra. onCreate sets up the banner for the configured
 * ad network, either the slider or the yes/no cards, and a 3-column RecyclerView that shows
 * shimmering placeholders until loadApps swaps in an adapter holding the fetched items. Tapping No
 * stores the intent for the main screen and calls showAdThenNext, which counts the click and may
 * go through a rewarded or interstitial ad first. A rewarded failure falls back to the
 * interstitial, and an interstitial failure or dismissal leads to openNext. Tapping an app opens
 * its store page, and onPause and onResume write a shared foreground flag after short delays.
 */
package com.norsavo.shayari.all_in_one_shayari.OurADS;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.MainActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import com.norsavo.shayari.all_in_one_shayari.AppListRequest;
import com.norsavo.shayari.all_in_one_shayari.AppListResponse;
import com.norsavo.shayari.all_in_one_shayari.AppItem;
import com.bumptech.glide.Glide;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ncorti.slidetoact.SlideToActView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OurAppActivity extends AppCompatActivity {
    /**
     * Target of openNext; it is only assigned by the No card's click handler, so openNext must not
     * run before that handler has set it.
     */
    private Intent nextIntent;
    /**
     * Read from the "Exit" extra: 1 hides the yes/no layout, 2 hides the slider, and onBackPressed
     * branches on the same values.
     */
    private int exitType;
    private InterstitialAd interstitialAd;
    private boolean isLoading;
    private CardView bannerCardView;
    private LinearLayout exitLayout;
    private RewardedAd rewardedAd;
    private CardView yesCardView, noCardView;
    private NativeAdLayout nativeAdLayout;
    private RecyclerView recyclerView;
    private AppAdapter adapter;
    Call<AppListResponse> appsCall;
    /**
     * Stays null until a successful response arrives; the first adapter is built with this null
     * list and relies on placeholder mode so it never reads it.
     */
    List<AppItem> apps;
    /**
     * Loads a rewarded ad with the id picked by AppUtils.googleRewardedIndex, keeping a loading
     * dialog up while it loads; any load or show failure falls back to showInterstitialAd.
     */
    private void showRewardedAd() {
        AppUtils.showLoadingDialog(OurAppActivity.this);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(OurAppActivity.this, SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                AppUtils.loadingDialog.dismiss();
                showInterstitialAd();
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                // Covers a load callback that delivers no ad, which gets the same handling as a
                // load failure.
                if (rewardedAd == null){
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    showInterstitialAd();
                }else {
                    rewardedAd.show(OurAppActivity.this, rewardItem -> {
                    });
                    AppUtils.loadingDialog.dismiss();
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                            // Only dismissal of the rewarded ad moves on to the next screen; the
                            // earned-reward callback above does nothing.
                            openNext();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            showInterstitialAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clears the field once the ad is on screen so it is not shown again.
                            rewardedAd = null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads an interstitial from the Audience Network library with the id chosen by
     * facebookInterstitialIndex and shows it as soon as it loads; there is no further fallback, so
     * errors go straight to openNext.
     */
    private void showInterstitialAd() {
        interstitialAd = AdHelper.getInstance().createInterstitialAd(OurAppActivity.this, SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(OurAppActivity.this);
        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                openNext();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The null check keeps an error that arrives after the ad was already destroyed
                // from calling destroy a second time.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                openNext();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Even when the load callback fires, the ad is shown only if the field still holds
                // an ad that reports itself loaded; otherwise this is logged as a failure and
                // navigation continues.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    openNext();
                } else {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Fetches the app list through Retrofit asynchronously; the callbacks run on the main thread,
     * so the adapter can be replaced directly.
     */
    private void loadApps() {
        appsCall = ApiClient.getClient()
                .create(AppListRequest.class).getAppList();
        appsCall.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                isLoading = false;

                // An unsuccessful HTTP status, a null body or an empty list leaves the placeholder
                // adapter in place and starts no retry; only a transport failure retries.
                if (response.isSuccessful()) {
                    AppListResponse result = response.body();

                    if (result != null) {
                        apps = result.getApps();

                        if (!apps.isEmpty()) {
                            adapter = new AppAdapter(apps);
                            // The new adapter starts in placeholder mode by default, so the flag
                            // must be cleared before it is attached or it would show 12 shimmering
                            // cells instead of the items.
                            adapter.showPlaceholders = false;
                            recyclerView.setAdapter(adapter);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                // Retries until the list is loaded
                loadApps();
            }
        });

    }

    /**
     * Starts nextIntent and finishes this activity so back does not return here.
     */
    public void openNext() {
        startActivity(nextIntent);
        finish();
    }

    // Picks the full-screen ad to show, if any, before opening the next screen
    public void showAdThenNext() {
        // The counter is increased before the modulo test, so with adInterval 3 the 3rd, 6th and
        // 9th clicks consider an ad and all other clicks go straight on. adInterval must not be
        // zero, since modulo by zero throws.
        AppUtils.increaseClickCount(OurAppActivity.this);
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // When either lock is set, only the chosen network decides: "1" means interstitial and
            // "2" means rewarded, each allowed only when its status is "0".
            if (SpleshActivity.primaryAdLock != 0 || SpleshActivity.secondaryAdLock != 0) {
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showInterstitialAd();
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showRewardedAd();
                } else {
                    openNext();
                }
            } else if ((SpleshActivity.adInterval == 1) && (SpleshActivity.facebookAdInterval != 1) && (SpleshActivity.googleAdInterval != 1)) {

                // Runs when ads are due on every click and each network has its own interval. With
                // facebookAdInterval 2 and googleAdInterval 3: click 6 matches both and shows the
                // rewarded ad, click 4 shows the interstitial, click 3 shows the rewarded ad, and
                // click 5 opens the next screen.
                if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showRewardedAd();
                } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                    showInterstitialAd();

                } else if (SpleshActivity.googleRewardedStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                    showRewardedAd();

                } else {
                    openNext();
                }
            } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                showInterstitialAd();
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                showRewardedAd();

            } else {
                openNext();
            }

        } else {

            openNext();
        }
    }

    @Override
    public void onBackPressed() {

        // exitType 1 simply closes the screen, and 2 returns to the main screen. For any other
        // value, including the default 0, back does nothing.
        if (exitType == 1) {
            finish();
        } else if (exitType == 2) {

            startActivity(new Intent(OurAppActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_app);
        // Hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AnalyticsTracker(this);


        // With no network, only the no-internet dialog is shown; none of the views, listeners or
        // ads below are set up.
        if (AppUtils.isNetworkAvailable(OurAppActivity.this)) {
            AppUtils.initAds();
            AppUtils.initAdIndexes();
            bannerCardView = findViewById(R.id.BannerAdsCardView);

            // Network "1" loads a native banner, and "2" builds an Ad Manager banner in code; each
            // needs its own status to be "0".
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(OurAppActivity.this, nativeAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerCardView);
                }
            } else if (SpleshActivity.adNetwork.matches("2")) {
                if (SpleshActivity.adManagerBannerStatus.matches("0")) {
                    FrameLayout adContainer = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                    AdManagerAdView adManagerView = new AdManagerAdView(OurAppActivity.this);
                    adManagerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                    adManagerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                    // Clears the container first so it holds only the new banner view.
                    adContainer.removeAllViews();
                    adContainer.addView(adManagerView);

                    BannerAdHelper.loadBannerAd(OurAppActivity.this, adManagerView, bannerCardView);
                }
            }
            exitLayout = findViewById(R.id.ExitLinearLayout);
            SlideToActView slideToActView = findViewById(R.id.sliderButton);
            // getExtras() must be non-null, meaning the launching intent has to carry at least one
            // extra; a missing "Exit" key reads as 0, which hides neither control.
            exitType = getIntent().getExtras().getInt("Exit", 0);
            if (exitType == 1) {
                exitLayout.setVisibility(View.GONE);
            } else if (exitType == 2) {
                slideToActView.setVisibility(View.GONE);
            }
            slideToActView.setOnSlideToActAnimationEventListener(new SlideToActView.OnSlideToActAnimationEventListener() {
                @Override
                public void onSlideCompleteAnimationEnded(SlideToActView slideToActView) {
                    // A completed slide goes to the main screen with no ad check, unlike the No
                    // card.
                    Intent intent = new Intent(OurAppActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSlideCompleteAnimationStarted(SlideToActView slideToActView, float v) {

                }

                @Override
                public void onSlideResetAnimationStarted(SlideToActView slideToActView) {
                }

                @Override
                public void onSlideResetAnimationEnded(SlideToActView slideToActView) {
                }
            });


            recyclerView = findViewById(R.id.OurAppADSRecycleview);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Built with the still-null list; placeholder mode returns a count of 12 and never
            // touches the list, so this is safe until loadApps replaces it.
            adapter = new AppAdapter(apps);
            recyclerView.setAdapter(adapter);
            yesCardView = findViewById(R.id.CardviewYesText);
            noCardView = findViewById(R.id.CardviewNoText);
            yesCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes closes this screen without starting another one.
                    finish();
                }
            });
            noCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Must be set before showAdThenNext, because every path through it ends by
                    // starting this intent.
                    nextIntent = new Intent(OurAppActivity.this, MainActivity.class);
                    showAdThenNext();
                }
            });
            // Starts the fetch only after the RecyclerView and adapter exist, since the response
            // handler calls setAdapter on recyclerView.
            loadApps();

        } else {
            AppUtils.showNoInternetDialog(OurAppActivity.this);
        }
    }

    /**
     * Has two modes: placeholder mode shows a fixed number of shimmering cells, and item mode
     * binds apps by position. Switching modes is done by building a new adapter rather than by
     * flipping the flag on a live one.
     */
    private class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {

        // Shimmer placeholders are shown until the list has loaded
        boolean showPlaceholders = true;
        /**
         * Number of shimmer cells shown while loading, which fills four rows of the 3-column grid.
         */
        int placeholderCount = 12;
        List<AppItem> apps;

        public AppAdapter(List<AppItem> list) {
            apps = list;
        }

        @Override
        public int getItemCount() {
            // In item mode the list must be non-null; loadApps only builds an item-mode adapter
            // after checking the list is not empty.
            return showPlaceholders ? placeholderCount : apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            if (showPlaceholders) {
                holder.shimmerLayout.startShimmer();
            } else {
                // Stopping the shimmer and removing it keeps recycled cells that were bound in
                // placeholder mode from still showing the effect over real content.
                holder.shimmerLayout.stopShimmer();
                holder.shimmerLayout.setShimmer(null);

                // Skipping the memory cache makes each bind reload the icon from the disk cache or
                // the network, according to Constants.DISK_CACHE_STRATEGY, with centerCrop filling
                // the image view.
                Glide
                        .with(OurAppActivity.this)
                        .load(apps.get(position).getIconUrl())
                        .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(holder.iconView);

                holder.nameView.setText(apps.get(position).getName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The package id is looked up when the click happens, using the position
                        // captured when the view was bound.
                        String packageId = apps.get(position).getPackageId();

                        try {
                            // Tries the web store URL first and falls back to the market scheme
                            // only if no activity can handle the https link; if neither is
                            // handled, the second startActivity throws.
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
                        }
                    }
                });
            }
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.ourapp_item, parent, false);
            return new AppViewHolder(view);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        private final ShimmerFrameLayout shimmerLayout;
        private final ImageView iconView;
        private final TextView nameView;

        public AppViewHolder(View itemView) {
            super(itemView);

            shimmerLayout = itemView.findViewById(R.id.ShimmerEffect);
            iconView = itemView.findViewById(R.id.AppIconImageview);
            nameView = itemView.findViewById(R.id.AppNameTextView);
            // A TextView must be selected for marquee ellipsizing to scroll, so long names can
            // scroll if the item layout uses marquee.
            nameView.setSelected(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The Handler is created on the main thread and uses its looper. Writing false after 500
        // ms while onResume writes true after 1000 ms means that, during a switch to another
        // screen that posts the same resume write, the later true lands last.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, false);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The 1000 ms delay is longer than the 500 ms in onPause, so a pause followed closely by a
        // resume ends with the flag set to true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }
}
