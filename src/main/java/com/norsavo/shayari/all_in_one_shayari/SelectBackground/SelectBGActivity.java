/*
 * Lets the user pick a background template: categories load into a horizontal list, and binding
 * the selected category resets paging and loads its templates into a two-column grid that pulls
 * further pages when scrolled to the end. Paging state (page, loading, allLoaded,
 * selectedCategory) is shared by the network callbacks, the scroll listener and the category
 * adapter, and each template reply is checked against the current category first. Clicking a
 * template goes through an ad gate, directly for free templates or via a premium dialog, and the
 * routes end in finishWithResult, which returns RESULT_OK for position 0.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.ScreenUtils;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import com.norsavo.shayari.all_in_one_shayari.CategoryApi;
import com.norsavo.shayari.all_in_one_shayari.TemplateService;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import com.norsavo.shayari.all_in_one_shayari.CategoryListResponse;
import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.Category;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.TemplatePage;
import com.norsavo.shayari.all_in_one_shayari.Constants;
import com.norsavo.shayari.all_in_one_shayari.Template;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBGActivity extends AppCompatActivity {
    /**
     * Result data for setResult, rebuilt on each template click and used only when
     * finishWithResult gets position 0. The chosen image travels through the static
     * CreatPostActivity.imageUrl, not through extras.
     */
    private Intent intent;
    /**
     * Built by showPremiumDialog and null until the first premium template is clicked;
     * finishWithResult checks for null on position 0.
     */
    private Dialog premiumDialog;

    // Ads
    private CardView bannerAdsCard;
    /**
     * Facebook interstitial being loaded or shown; its listener destroys it and clears this field
     * on dismissal or error.
     */
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeBannerAdLayout;
    /**
     * Package-private so RewardedLoadCallback and RewardedAdCallback can store and clear the
     * Google rewarded ad.
     */
    RewardedAd rewardedAd;
    /**
     * Package-private for the same reason; written by InterstitialLoadCallback and cleared by
     * InterstitialAdCallback.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    // Category Recycler View
    Call<CategoryListResponse> categoryCall;
    /**
     * Null until the category request succeeds; CategoryAdapter reads no list while its loading
     * flag is true.
     */
    List<Category> categories;
    private RecyclerView categoryRecycler;
    private LinearLayoutManager categoryLayoutManager;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds the animation of the most recently bound category row, since each bind overwrites it.
     */
    private AnimationDrawable categoryAnimation;

    // Template Recycler View
    Call<TemplatePage> templateCall;
    /**
     * After a first page loads, the template adapter holds this same list object, so addTemplates
     * also grows this field.
     */
    List<Template> templates;
    private RecyclerView templateRecycler;
    private GridLayoutManager templateLayoutManager;
    private TemplateAdapter templateAdapter;
    private ProgressBar progressBar;
    private AnimationDrawable templateAnimation;

    /**
     * True while a template request is in flight; the scroll listener asks for no page while it is
     * set.
     */
    private boolean loading = false;
    /**
     * Set once the server reports the current page reaching the total, which ends scroll-driven
     * paging until a new category resets it.
     */
    private boolean allLoaded = false;
    /**
     * Last page number the server reported as current, starting at 0, and requests ask for page +
     * 1. With 3 pages in total, 0 asks for 1, the replies then set 1, 2 and 3, and 3 >= 3 sets
     * allLoaded.
     */
    private int page = 0;
    /**
     * Id of the category whose templates are shown; each reply compares its own category with this
     * to drop stale results.
     */
    private String selectedCategory;


    // Method to fetch template from Server
    private void loadTemplates(int page, String selectedCategory) {
        // Replaces the grid with the first page for a category; the reply builds a fresh adapter,
        // unlike loadMoreTemplates, which appends.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The token comes from shared preferences, defaulting to an empty string, and the page
        // asked for is one past the last page received.
        templateCall = ApiClient.getClient()
                .create(TemplateService.class)
                .getTemplates(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), page + 1, selectedCategory, 1);
        templateCall.enqueue(new Callback<TemplatePage>() {
            @Override
            public void onResponse(Call<TemplatePage> call, Response<TemplatePage> response) {
                // A reply for a category the user has left is dropped; the request of the current
                // one owns loading and the progress bar.
                if (!Objects.equals(selectedCategory, SelectBGActivity.this.selectedCategory)) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    TemplatePage templatePage = response.body();
                    if (templatePage != null) {
                        // This list becomes the shared one that later pages are appended to.
                        templates = templatePage.getTemplates();

                        if (templates != null) {
                            templateAdapter = new TemplateAdapter(SelectBGActivity.this, templates);
                            // Clearing the adapter's own flag switches it from five shimmer
                            // placeholders to the real rows.
                            templateAdapter.loading = false; // Initialize loading to false
                            templateRecycler.setAdapter(templateAdapter);
                            int total = templatePage.getTotalPages();
                            // The page number comes from the server's reply rather than a local
                            // increment, so the next scroll asks for the page after whatever was
                            // returned.
                            SelectBGActivity.this.page = templatePage.getCurrentPage();
                            if (SelectBGActivity.this.page >= total) {
                                allLoaded = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TemplatePage> call, Throwable t) {
                // A failure for a category the user has left shows no dialog.
                if (!Objects.equals(selectedCategory, SelectBGActivity.this.selectedCategory)) return;
                if (SelectBGActivity.this != null) {
                    // Loading and the progress bar are left as they are here, so scrolling
                    // requests nothing more until Refresh gets an answer.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectBGActivity.this);
                    builder.setTitle("Server Response");
                    builder.setMessage("Server in Maintain, Check after few Minutes");
                    builder.setCancelable(true);

                    builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry loading templates on user action
                            loadTemplates(SelectBGActivity.this.page, selectedCategory);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    // Method to fetch categories from Server
    private void loadCategories() {
        categoryCall = ApiClient.getClient()
                .create(CategoryApi.class)
                .getCategories(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), 0);
        categoryCall.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                if (response.isSuccessful()) {
                    CategoryListResponse categorypage = response.body();
                    // An adapter whose loading is false binds real rows, and binding row 0,
                    // selected by default, sets selectedCategory and starts loading its templates.
                    categories = categorypage.getCategories();
                    categoryAdapter = new CategoryAdapter(SelectBGActivity.this, categories);
                    categoryAdapter.loading = false; // Initialize loading to false
                    categoryRecycler.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                // The retry repeats the whole category request through the server dialog in
                // AppUtils.
                AppUtils.showServerDialog(SelectBGActivity.this, () -> {
                    loadCategories(); // Retry if server fails
                });
            }
        });
    }

    // Method to load the next page of templates
    private void loadNextPage() {
        // Uses the shared page and selectedCategory, so it asks for the page after the last one
        // received in the current category.
        loadMoreTemplates(page, selectedCategory);
    }

    // Method to load more templates
    private void loadMoreTemplates(int page, String selectedCategory) {
        // Same request as loadTemplates, but a successful reply is appended to the existing
        // adapter instead of replacing it.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        templateCall = ApiClient.getClient()
                .create(TemplateService.class)
                .getTemplates(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), page + 1, selectedCategory, 1);
        templateCall.enqueue(new Callback<TemplatePage>() {
            @Override
            public void onResponse(Call<TemplatePage> call, Response<TemplatePage> response) {
                if (!Objects.equals(selectedCategory, SelectBGActivity.this.selectedCategory)) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    TemplatePage templatePage = response.body();
                    // Without a list from a first page, the reply is dropped after loading has
                    // already been cleared.
                    if (templatePage != null && templates != null) {
                        // The adapter appends to the list it was built with, the activity's
                        // templates, and notifies only the new range.
                        templateAdapter.addTemplates(templatePage.getTemplates());
                        int total = templatePage.getTotalPages();
                        SelectBGActivity.this.page = templatePage.getCurrentPage();
                        if (SelectBGActivity.this.page >= total) {
                            allLoaded = true;
                        }
                    }
                }
            }

            // With loading cleared, the next scroll, or Refresh, asks for the same page again.
            @Override
            public void onFailure(Call<TemplatePage> call, Throwable t) {
                if (!Objects.equals(selectedCategory, SelectBGActivity.this.selectedCategory)) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                AppUtils.showServerDialog(SelectBGActivity.this, () -> {
                    // Retries with the shared page, which the failed request did not advance.
                    loadMoreTemplates(SelectBGActivity.this.page, selectedCategory);
                });
            }
        });
    }

    // Method for google Interstitial
    private void showInterstitialAd(final int position) {
        // The loading dialog stays up until a load callback dismisses it. The ad unit id is picked
        // by the index set up in AppUtils, and the position rides in InterstitialLoadCallback to
        // whichever callback completes the click.
        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, SpleshActivity.googleInterstitialIds.get(AppUtils.googleInterstitialIndex), adRequest, new InterstitialLoadCallback(this, position));
    }

    // Method for google Rewards
    private void showRewardedAd(final int position) {
        // Works like showInterstitialAd for a Google rewarded ad, but its failures end in the
        // timer dialog rather than another network.
        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex),
                adRequest, new RewardedLoadCallback(this, position));
    }

    // Method for facebook Interstitial
    final void showFacebookInterstitial(final int position) {
        // The listener decides each outcome: the ad shows when it loads, and finishWithResult runs
        // on error, on a load event without a usable ad, or on dismissal.
        interstitialAd = AdHelper.getInstance().createInterstitialAd(this, SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(this);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroys the ad and clears the field before completing the click with the same
                // position.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                finishWithResult(position);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors still complete the click, so a failing ad does not hold up the chosen
                // action.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                finishWithResult(position);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load event without a usable ad is handled like an error: it is logged, the
                // dialog is closed and the click is completed.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    finishWithResult(position);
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
        };
        AdHelper.setInterstitialListener(interstitialAd, interstitialAdListener);
    }


    //Method for facebook Rewards
    final void showRewardTimerDialog(final int position) {
        // Timer dialog used in place of a rewarded ad: the item unlocks after a fixed wait.
        Dialog rewardDialog = new Dialog(SelectBGActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        rewardDialog.setContentView(R.layout.fb_video_ads);
        // Width is the screen width less 50 pixels, and the height follows the content.
        rewardDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        rewardDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so the back key cannot skip the wait; the cancel card is the way out the
        // code provides.
        rewardDialog.setCancelable(false);
        rewardDialog.show();
        NativeAdLayout nativeAdLayout = rewardDialog.findViewById(R.id.NativeAdLayout);

        final TextView msg = rewardDialog.findViewById(R.id.msg);
        final TextView videoTimer = rewardDialog.findViewById(R.id.TimerTextview);
        final CardView cancelbutton = rewardDialog.findViewById(R.id.CancelCardView);
        final CardView nativeAdCard = rewardDialog.findViewById(R.id.BannerAdsCardView);

        // A native ad fills the dialog only when the remote status string is "0".
        if (SpleshActivity.facebookNativeStatus.matches("0")) {
            AdHelper.loadNativeAd(SelectBGActivity.this, nativeAdLayout, SpleshActivity.facebookNativeIds.get(AppUtils.facebookNativeIndex), nativeAdCard);
        }

        // Counts 20 seconds in one-second ticks and unlocks at the end.
        new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long milliSecUntilFinished) {
                // Pads single-digit seconds: 15400 ms left gives 15 and shows 00:15, while 7200 ms
                // gives 7 and shows 00:07.
                if ((milliSecUntilFinished / 1000) >= 10) {
                    videoTimer.setText("00:" + milliSecUntilFinished / 1000);
                } else {
                    videoTimer.setText("00:0" + milliSecUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                msg.setVisibility(View.INVISIBLE);
                videoTimer.setText("Congrats Item is Unlock");
                // The cancel card made visible here is the step that completes the unlock.
                cancelbutton.setVisibility(View.VISIBLE);
            }
        }.start();

        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first and then finishing with the position makes position 0 return
                // the result.
                rewardDialog.dismiss();
                finishWithResult(position);
            }
        });
    }

    // Method to Finish the Activity
    public void finishWithResult(int position) {
        // Position 0 means the template is accepted: any open premium dialog is closed, RESULT_OK
        // is set with the intent, and the activity finishes. Positions other than 0 and 1 do
        // nothing.
        if (position == 0)
        {
            if (premiumDialog != null && premiumDialog.isShowing()) premiumDialog.dismiss();
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (position ==1)
        {
            // Position 1 comes only from the premium dialog's cancel button, so premiumDialog is
            // set here; only the dialog closes and the user stays on the grid.
            if (premiumDialog.isShowing())
            {
                premiumDialog.dismiss();
            }
        }
    }

    // Method to show ads as per Online controller
    public void showAdIfNeeded(final int position) {
        // The shared click count is increased first, and an ad is considered only on every
        // adInterval-th click. With adInterval 3, clicks 3, 6 and 9 may show an ad and the others
        // complete at once.
        AppUtils.increaseClickCount(this);
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // With both locks at 0 and adInterval 1, the two networks' own intervals choose the
            // ad; otherwise adNetwork "1" selects Facebook and "2" selects Google.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    // With facebookAdInterval 2, googleAdInterval 3 and both statuses "0": click 6
                    // divides both and goes to Google, click 4 goes to Facebook, click 3 goes to
                    // Google, and click 5 completes without an ad.
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleInterstitialStatus.matches("0")) {
                        showInterstitialAd(position);
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showFacebookInterstitial(position);
                    } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showInterstitialAd(position);
                    } else {
                        // No network qualifies, so the click completes without an ad.
                        finishWithResult(position);
                    }
                } else {
                    if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                        showFacebookInterstitial(position);
                    } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                        showInterstitialAd(position);
                    } else {
                        finishWithResult(position);
                    }
                }
            } else {
                // With a lock set, only adNetwork and the interstitial statuses decide, and the
                // per-network intervals are ignored.
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookInterstitial(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                    showInterstitialAd(position);
                } else {
                    finishWithResult(position);
                }
            }
        } else {
            // Clicks between ad slots complete immediately.
            finishWithResult(position);
        }
    }

    // Method to show rewards ads as per Online controller
    public void showRewardAdIfNeeded(final int position) {
        // Same gate as showAdIfNeeded, but most outcomes open the timer dialog. Only the branches
        // calling showRewardedAd try a Google rewarded ad, and a failure there also ends in the
        // timer dialog.
        AppUtils.increaseClickCount(this);
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    // When both intervals divide the count, this branch opens the timer dialog,
                    // not a Google ad.
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardTimerDialog(position);
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showRewardTimerDialog(position);
                    } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showRewardedAd(position);
                    } else {
                        showRewardTimerDialog(position);
                    }
                } else {
                    if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                        showRewardTimerDialog(position);
                    } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardedAd(position);
                    } else {
                        showRewardTimerDialog(position);
                    }
                }
            } else {
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showRewardTimerDialog(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showRewardedAd(position);
                } else {
                    showRewardTimerDialog(position);
                }
            }
        } else {
            // Off an ad slot the premium item unlocks at once: with adInterval 2, the first click
            // completes, and the second goes through an ad or the timer.
            finishWithResult(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_b_g);
        // Hides the status bar for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new AnalyticsTracker(this);

        // Without a network nothing below is set up, and only the no-internet dialog is shown.
        if (AppUtils.isNetworkAvailable(this)) {

            // Ad setup and index setup run before any ad id list is indexed below.
            AppUtils.initAds();

            AppUtils.initAdIndexes();

            bannerAdsCard = findViewById(R.id.BannerAdsCardView);
            // Banner choice: a Facebook native banner for adNetwork "1" when its status is "0", an
            // Ad Manager banner for "2" when its status is "0", and otherwise none.
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(this, nativeBannerAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerAdsCard);
                }
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.adManagerBannerStatus.matches("0")) {
                FrameLayout adContainer = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                AdManagerAdView googleBanner = new AdManagerAdView(this);
                googleBanner.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                googleBanner.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                // Clears the container so it holds only this banner view.
                adContainer.removeAllViews();
                adContainer.addView(googleBanner);
                BannerAdHelper.loadBannerAd(SelectBGActivity.this, googleBanner, bannerAdsCard);
            }

            // Category Picker
            categoryRecycler = findViewById(R.id.CategoryRecyclerView);
            templateRecycler = findViewById(R.id.TemplateRecyclerView);

            categoryLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            // Templates show in two vertical columns.
            templateLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);

            categoryRecycler.setLayoutManager(categoryLayoutManager);
            templateRecycler.setLayoutManager(templateLayoutManager);

            // Both adapters start with null lists and loading true, so they show five placeholders
            // and never touch the lists until they are replaced.
            categoryAdapter = new CategoryAdapter(this, categories);
            categoryRecycler.setAdapter(categoryAdapter);

            templateAdapter = new TemplateAdapter(this, templates);
            templateRecycler.setAdapter(templateAdapter);

            // Found before loadCategories, because its reply leads to loadTemplates, which uses
            // the progress bar.
            progressBar = findViewById(R.id.Progressbar);

            // Load the next page when the grid is scrolled to its end
            templateRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = templateLayoutManager.getChildCount();
                    int totalItemCount = templateLayoutManager.getItemCount();
                    int firstVisibleItemPosition = templateLayoutManager.findFirstVisibleItemPosition();

                    // Asks for the next page once the last item is on screen: with 10 items, the
                    // first visible at 6 and 4 visible, 6 + 4 >= 10 triggers it. A first position
                    // of -1 means nothing is laid out, and loading and allLoaded stop repeated and
                    // surplus requests.
                    if (!loading && !allLoaded && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0) {
                        loadNextPage();
                    }
                }
            });

            // Template loading does not start here; it follows from the category reply binding the
            // selected row.
            loadCategories();

        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    // Method to show PREMIUM dialog
    public void showPremiumDialog() {
        // Each premium click builds a new dialog, replacing the one held in the field that
        // finishWithResult closes.
        premiumDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        premiumDialog.setContentView(R.layout.premimum_item);
        premiumDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.show();
        // Touches outside don't close it, but the back key still can, since the dialog is left
        // cancelable.
        premiumDialog.setCanceledOnTouchOutside(false);

        FrameLayout cancelButton = premiumDialog.findViewById(R.id.cancelButton);
        FrameLayout watchVideoButton = premiumDialog.findViewById(R.id.watchvideoButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes position 1, so after any ad only this dialog closes.
                showAdIfNeeded(1);
            }
        });
        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watching passes position 0, so the flow ends by returning the template.
                showRewardAdIfNeeded(0);
            }
        });
    }

    //Method to update Category
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        List<Category> categories;
        /**
         * Row 0 is selected by default, which starts the first category's templates once real rows
         * bind.
         */
        int selectedPosition = 0;
        /**
         * True for the placeholder adapter built in onCreate, and set to false on the adapter
         * built from the server reply.
         */
        boolean loading = true;
        int placeholderCount = 5;

        public CategoryAdapter(Context context, List<Category> categories) {
            this.categories = categories;
        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.categorytype_item, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // Every bind restarts the row's background animation and keeps it in
            // categoryAnimation.
            holder.bggifImage.setBackgroundResource(R.drawable.mainmenuanimation_category);
            categoryAnimation = (AnimationDrawable) holder.bggifImage.getBackground();
            categoryAnimation.start();

            if (loading) {
                // Placeholders only shimmer, and no category data is read.
                holder.shimmerEffect.startShimmer();
            } else {
                holder.shimmerEffect.stopShimmer();
                holder.shimmerEffect.setShimmer(null);
                Category category = categories.get(position);
                holder.categoryText.setText(category.getName());
                // Images use the shared disk cache strategy but skip the memory cache.
                Glide.with(SelectBGActivity.this).load(category.getImageUrl()).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).into(holder.iconImage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a row rebinds all rows, and the bind of the newly selected row
                        // resets and reloads the templates.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });

                // Binding a newly selected row starts template loading. A rebind of the row
                // already shown, such as scrolling it back into view, keeps the loaded pages.
                if (selectedPosition == position) {
                    holder.frameLayout.setBackgroundResource(R.color.transperent);
                    if (categories.get(position).getId().equals(selectedCategory)) return;
                    selectedCategory = categories.get(position).getId();
                    // The new adapter has loading true, so the grid shows placeholders while the
                    // first page loads; the previous list it is handed is not read.
                    templateAdapter = new TemplateAdapter(SelectBGActivity.this, templates);
                    templateRecycler.setAdapter(templateAdapter);
                    page = 0;
                    allLoaded = false;
                    // Clears the activity's flag, not the adapter's, so loadTemplates can start
                    // even while a request for the previous category is pending; that reply is
                    // later dropped by its category check.
                    SelectBGActivity.this.loading = false;
                    loadTemplates(page, selectedCategory);
                } else {
                    holder.frameLayout.setBackgroundResource(R.drawable.blackgradian);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Five placeholders while loading; otherwise the size of the list, which must then be
            // non-null.
            return loading ? placeholderCount : categories.size();
        }
    }

    //Method to update Templates
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        List<Template> templates;
        boolean loading = true;
        int placeholderCount = 5;

        public TemplateAdapter(Context context, List<Template> templates) {
            this.templates = templates;
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.templatelist_item, parent, false);
            return new TemplateViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            holder.bggifImage.setBackgroundResource(R.drawable.mainmenuanimation);
            // Every bind restarts the row's animation and keeps it in templateAnimation.
            templateAnimation = (AnimationDrawable) holder.bggifImage.getBackground();
            templateAnimation.start();

            if (loading) {
                holder.shimmerEffect.startShimmer();
            } else {
                holder.shimmerEffect.stopShimmer();
                holder.shimmerEffect.setShimmer(null);
                Template template = templates.get(position);
                Glide.with(SelectBGActivity.this).load(template.getImageUrl()).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).centerCrop().into(holder.templateImage);

                // Premium templates (getPremium() equal to 1) show the lock overlay, and
                // visibility is set both ways because rows are recycled.
                if (template.getPremium() == 1) {
                    holder.lockFrame.setVisibility(View.VISIBLE);
                } else {
                    holder.lockFrame.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches store the image in CreatPostActivity.imageUrl and rebuild
                        // the result intent. Premium templates then ask through the dialog, and
                        // free ones go straight to the ad gate with position 0.
                        if (template.getPremium()==1)
                        {
                            CreatPostActivity.imageUrl = template.getImageUrl();
                            intent = new Intent(SelectBGActivity.this, SelectBGActivity.class);
                            showPremiumDialog();
                        }
                        else {
                            CreatPostActivity.imageUrl = template.getImageUrl();
                            intent = new Intent(SelectBGActivity.this, SelectBGActivity.class);
                            showAdIfNeeded(0);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Placeholder count while loading, list size otherwise.
            return loading ? placeholderCount : templates.size();
        }

        public void addTemplates(List<Template> newTemplates) {
            // The start position is read before adding: 20 rows plus 10 new notifies an insertion
            // of 10 items at position 20.
            int startPosition = templates.size();
            templates.addAll(newTemplates);
            notifyItemRangeInserted(startPosition, newTemplates.size());
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ShimmerFrameLayout shimmerEffect;
        private final TextView categoryText;
        private final ImageView iconImage;
        private final ImageView bggifImage;
        private final FrameLayout frameLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            shimmerEffect = itemView.findViewById(R.id.ShimmerEffect);
            categoryText = itemView.findViewById(R.id.CategoryTextview);
            iconImage = itemView.findViewById(R.id.iconImageview);
            bggifImage = itemView.findViewById(R.id.bggifImageview);
            frameLayout = itemView.findViewById(R.id.framlayout);

            categoryText.setSelected(true);
        }
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        private final ShimmerFrameLayout shimmerEffect;
        private final ImageView templateImage;
        private final ImageView bggifImage;
        private final FrameLayout lockFrame;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            shimmerEffect = itemView.findViewById(R.id.ShimmerEffect);
            templateImage = itemView.findViewById(R.id.templateImageview);
            bggifImage = itemView.findViewById(R.id.bggifImageview);
            lockFrame = itemView.findViewById(R.id.lockFramlayout);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground half a second after pausing.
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
        // Marks it as in the foreground a second after resuming. Pausing at 0 ms and resuming at
        // 100 ms writes false at 500 ms and true at 1100 ms, so the flag ends true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }
}
