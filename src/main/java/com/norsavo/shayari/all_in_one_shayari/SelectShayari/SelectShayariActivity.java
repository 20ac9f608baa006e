/*
 * Shows shayari texts for a chosen language and category, loads more pages as the list is
 * scrolled, and returns the tapped text to the caller. onCreate sets up a banner ad, three
 * language tabs and two lists that start with shimmer placeholders, then calls loadCategories for
 * language "1". A category reply builds a new category adapter, and binding its selected row
 * starts loadShayaris for the first page; scrolling near the end calls loadNextPage, which appends
 * pages. The shared fields page, loading, endReached, selectedLanguage and selectedCategory steer
 * paging, and isCurrent drops replies for a list no longer shown. Tapping a shayari may show an
 * ad, then finishWithResult hands pendingIntent back with RESULT_OK.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectShayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import com.norsavo.shayari.all_in_one_shayari.ShayariApi;
import com.norsavo.shayari.all_in_one_shayari.ShayariListResponse;
import com.norsavo.shayari.all_in_one_shayari.OnlineShayariItem;
import com.norsavo.shayari.all_in_one_shayari.CategoryApi;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import com.norsavo.shayari.all_in_one_shayari.CategoryListResponse;
import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.Category;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectShayariActivity extends AppCompatActivity {


    private RecyclerView categoryRecycler, shayariRecycler;
    private CategoryAdapter categoryAdapter;
    private LinearLayoutManager categoryLayoutManager,shayariLayoutManager;
    private FrameLayout hindiListContainer, englishListContainer, gujaratiListContainer,hindiTabLayout,englishTabLayout,gujaratiTabLayout;
    List<Category> categories;
    private ShayariAdapter shayariAdapter;
    List<OnlineShayariItem> shayaris;

    private ImageView hindiGifImage,englishGifImage,gujaratiGifImage;
    private AnimationDrawable gifAnimation,categoryAnimation,shayariAnimation;

    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private CardView bannerCard;

    private Intent pendingIntent;

    /**
     * selectedLanguage is "1", "2" or "3" from the tabs and is sent with every shayari request.
     * selectedCategory stays null until a category row is bound as selected, and a category reply
     * sets it back to null.
     */
    private String selectedLanguage, selectedCategory;
    private ProgressBar progressBar;
    /**
     * Last page number taken from a server reply, 0 before any. Requests ask for page + 1, so this
     * field always names the page already shown.
     */
    private int page = 0;
    /**
     * Set when the last reply's current page has reached its total page count; the scroll listener
     * then asks for nothing more until a category selection clears it.
     */
    private boolean endReached = false;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one.
     */
    private boolean loading = false;



    /**
     * The latest shayari call, replaced by each loadShayaris or appendShayaris.
     */
    Call<ShayariListResponse> shayariRequest;

    /**
     * Whether a reply for this language and category still belongs to the list on screen. A reply
     * for one the user has left is dropped, so it neither changes the list nor page and loading.
     */
    private boolean isCurrent(String language, String catId) {
        return language.equals(selectedLanguage) && Objects.equals(catId, selectedCategory);
    }

    /**
     * Asks for the page after the last loaded one, for the language and category on screen.
     */
    private void loadNextPage() {
        appendShayaris(selectedLanguage, page, selectedCategory);
    }

    /**
     * Appends one page to the current adapter, with the progress bar showing meanwhile. It is only
     * reached from the scroll listener and its own retry, both after loadShayaris has put a real
     * list in place.
     */
    private void appendShayaris(String language, int pageNo, String catId) {
        // Set before enqueueing so scrolling during the request does not fetch the same page
        // again. The reply or failure of this request clears it.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);

        // pageNo is the last loaded page, so pageNo + 1 is requested. With page 1 after the first
        // reply, this asks for page 2.
        Call<ShayariListResponse> request = ApiClient.getClient()
                .create(ShayariApi.class)
                .getShayaris(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""),
                        pageNo + 1, catId, language);

        shayariRequest = request;

        request.enqueue(new Callback<ShayariListResponse>() {
            @Override
            public void onResponse(Call<ShayariListResponse> call, Response<ShayariListResponse> response) {
                // Stale replies return before loading is cleared. The category selection that made
                // them stale has already reset loading, page and endReached for the new list.
                if (!isCurrent(language, catId)) return;
                loading = false;
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    ShayariListResponse body = response.body();
                    // shayaris is the same list the adapter holds, so addShayaris grows it in
                    // place and the field sees the new items too.
                    if (body != null && shayaris != null) {
                        shayariAdapter.addShayaris(body.getShayaris());

                        int total = body.getTotalPages();

                        // Paging continues from the server's own page count. With a reply of
                        // current page 2 and total pages 3, page becomes 2 and the next scroll
                        // asks for 3. With current page 3 the end is reached and scrolling stops
                        // asking.
                        page = body.getCurrentPage();

                        if (page >= total)
                            endReached = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<ShayariListResponse> call, Throwable t) {

                // With loading cleared, the next scroll, or Refresh, asks for the same page again.
                if (!isCurrent(language, catId)) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                // Refresh reads the fields when tapped, so it retries the page after the last
                // loaded one, for the list now on screen.
                AppUtils.showServerDialog(SelectShayariActivity.this, () -> {
                    appendShayaris(selectedLanguage,page,selectedCategory);
                });
            }
        });
    }
    /**
     * Loads a Google rewarded ad with the id at googleRewardedIndex behind a loading dialog. A
     * shown ad ends in finishWithResult when dismissed; a failure to load or to show falls back to
     * showInterstitialAdThenOpen, which itself ends in finishWithResult.
     */
    private void showRewardedAdThenOpen() {

        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(
                this,
                SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@androidx.annotation.NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        if(rewardedAd ==null){

                            AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            showInterstitialAdThenOpen();
                            return;
                        }

                        // The reward listener is empty, so the result is the same whether or not
                        // the reward was earned.
                        rewardedAd.show(SelectShayariActivity.this, rewardItem -> {
                    });
                        AppUtils.loadingDialog.dismiss();

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal is the normal end of the rewarded path and returns the
                                // pending intent.
                                rewardedAd = null;
                                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                                finishWithResult();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull com.google.android.gms.ads.AdError adError) {
                                // A show failure goes on to the interstitial path, so the result
                                // is still returned afterwards.
                                rewardedAd = null;
                                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                                AppUtils.loadingDialog.dismiss();
                                showInterstitialAdThenOpen();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Only the field is cleared here; the dismiss and failure
                                // callbacks above do not read it.
                                rewardedAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError adError) {
                        rewardedAd = null;
                        AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedFailedEvent);
                        AppUtils.loadingDialog.dismiss();
                        showInterstitialAdThenOpen();
                    }
                }
        );
    }


    /**
     * Creates a Facebook interstitial with the id at facebookInterstitialIndex, starts loading it
     * behind a loading dialog, then attaches the listener through AdHelper. Each of the listener's
     * outcomes shown here ends in finishWithResult: a load that reports no ad, a load error, or a
     * dismissed ad.
     */
    private void showInterstitialAdThenOpen() {
        interstitialAd = AdHelper.getInstance().createInterstitialAd(this, SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(this);

        InterstitialAdListener listener = new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {

                // onAdLoaded can still find no loaded ad; that case is logged as a failure and the
                // result returns at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                } else {
                    AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    finishWithResult();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After an error the ad is destroyed and the field cleared before the result is
                // returned.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                finishWithResult();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the normal end of the interstitial path, after which the activity
                // returns its result.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialDismissedEvent);
                finishWithResult();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialClickedEvent);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached through AdHelper rather than on the ad directly.
        AdHelper.setInterstitialListener(interstitialAd, listener);
    }
    /**
     * Returns pendingIntent, built by the tapped shayari row, as the result data and closes this
     * screen. The caller, not this activity, decides whether to open CreatPostActivity.
     */
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, pendingIntent);
        finish();
    }
    /**
     * Counts the click first, then uses the new count. With adInterval 3, only clicks 3, 6, 9…
     * reach the ad logic; every other click returns the result at once. adInterval,
     * facebookAdInterval and googleAdInterval are divisors here, so they must be non-zero. Every
     * branch ends in finishWithResult, directly or after an ad.
     */
    public void showAdThenOpen() {

        AppUtils.increaseClickCount(this);

        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {

            // When primaryAdLock or secondaryAdLock is set, the ad type follows adNetwork alone: "1"
            // gives interstitial, "2" gives rewarded. Any other value, or a status other than "0",
            // gives no ad.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {

                // Per-type intervals decide only when every click is eligible and neither type is
                // due on every click. With facebookAdInterval 2 and googleAdInterval 3, click 6
                // shows rewarded (both divide it), clicks 2 and 4 show interstitial, click 3 shows
                // rewarded, and clicks 1 and 5 show no ad.
                if ((SpleshActivity.adInterval == 1) && (SpleshActivity.facebookAdInterval != 1) && (SpleshActivity.googleAdInterval != 1)) {

                    if ((AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) && (AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) && (SpleshActivity.googleRewardedStatus.matches("0"))) {

                        showRewardedAdThenOpen();
                    }
                    else if(SpleshActivity.facebookInterstitialStatus.matches("0") && (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0))
                    {

                        // Also reached when both intervals divide the click count but
                        // googleRewardedStatus is not "0", so interstitial takes the place of
                        // rewarded.
                        showInterstitialAdThenOpen();

                    } else if (SpleshActivity.googleRewardedStatus.matches("0") && (AppUtils.clickCount % SpleshActivity.googleAdInterval == 0)) {

                        showRewardedAdThenOpen();

                    } else {

                        finishWithResult();
                    }
                } else {

                    // Reached when adInterval is not 1, or when either per-type interval is 1;
                    // then adNetwork alone picks the ad type, as in the lock branch below.
                    if ((SpleshActivity.adNetwork.matches("1")) && (SpleshActivity.facebookInterstitialStatus.matches("0"))) {

                        showInterstitialAdThenOpen();

                    } else if ((SpleshActivity.adNetwork.matches("2")) && (SpleshActivity.googleRewardedStatus.matches("0"))) {

                        showRewardedAdThenOpen();
                    } else {

                        finishWithResult();
                    }
                }
            } else {

                if ((SpleshActivity.adNetwork.matches("1")) && (SpleshActivity.facebookInterstitialStatus.matches("0"))) {

                    showInterstitialAdThenOpen();

                } else if ((SpleshActivity.adNetwork.matches("2")) && (SpleshActivity.googleRewardedStatus.matches("0"))) {
                    showRewardedAdThenOpen();
                } else {

                    finishWithResult();
                }
            }
        } else {
            // Clicks that are not a multiple of adInterval return the result with no ad.
            finishWithResult();
        }
    }
    Call<CategoryListResponse> categoryRequest;
    /**
     * Fetches page 1 of the category list. The request carries no language; the language only
     * travels with the shayari requests. A reply replaces the category adapter, and the bind of
     * its selected row then loads that category's shayaris.
     */
    private void loadCategories() {

        Call<CategoryListResponse> request = ApiClient.getClient()
                .create(CategoryApi.class)
                .getCategories(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), 1);

        categoryRequest = request;

        request.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                if (response.isSuccessful()) {
                    CategoryListResponse body = response.body();


                    // A fresh adapter starts with selectedIndex 0. After a language tab loads
                    // categories, binding row 0 therefore loads shayaris for the first category,
                    // also when its id is the one selected before.
                    selectedCategory = null;
                    categories = body.getCategories();
                    categoryAdapter = new CategoryAdapter(SelectShayariActivity.this, categories);


                    // Leaves placeholder mode so the count comes from categories; the field is set
                    // before setAdapter, which binds the rows and starts the first shayari load.
                    categoryAdapter.showPlaceholders = false;
                    categoryRecycler.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {

                // A failed category load is retried when the user taps Refresh.
                AppUtils.showServerDialog(SelectShayariActivity.this, () -> {
                    loadCategories();
                });
            }
        });
    }
    /**
     * Loads the first page for a category into a new adapter over the reply's list, replacing the
     * placeholders. The progress bar is left alone, since the placeholder rows show loading.
     */
    private void loadShayaris(String language, int pageNo, String catId) {
        // Set at once because the five placeholder rows can already meet the scroll listener's
        // near-end test; without it, that test would start appendShayaris on a list still in
        // placeholder mode.
        loading = true;
        Call<ShayariListResponse> request = ApiClient.getClient()
                .create(ShayariApi.class)
                .getShayaris(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""),
                        pageNo + 1, catId, language);
        shayariRequest = request;
        request.enqueue(new Callback<ShayariListResponse>() {
            @Override
            public void onResponse(Call<ShayariListResponse> call, Response<ShayariListResponse> response) {
                if (!isCurrent(language, catId)) return;
                loading = false;
                if (response.isSuccessful()) {
                    ShayariListResponse body = response.body();
                    if (body != null) {

                        // The field now holds the reply's list, which the new adapter shares, so
                        // appended pages land in this same list.
                        shayaris = body.getShayaris();

                        if (shayaris != null) {
                            shayariAdapter = new ShayariAdapter(SelectShayariActivity.this, shayaris);
                            shayariAdapter.showPlaceholders = false;
                            shayariRecycler.setAdapter(shayariAdapter);
                            // A category with one page gives total 1 and current page 1, so
                            // endReached is set and scrolling never asks for more.
                            int total = body.getTotalPages();
                            page = body.getCurrentPage();
                            if (page >= total) endReached = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShayariListResponse> call, Throwable t) {

                // Refresh retries with the page field, which a category selection has just reset
                // to 0. loading stays true meanwhile, so the placeholders ask for no page.
                if (!isCurrent(language, catId)) return;
                AppUtils.showServerDialog(SelectShayariActivity.this, () -> {
                    loadShayaris(selectedLanguage, page,selectedCategory);
                });

            }
        });
    }





    /**
     * Everything below needs the network; without it only the no-internet dialog is shown and no
     * views or adapters are set up.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_select_shayari);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The instance is not kept; the requests read the static AnalyticsTracker.preferences.
        new AnalyticsTracker(this);

        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.initAds();
            AppUtils.initAdIndexes();

            bannerCard = findViewById(R.id.BannerAdsCardView);

            // adNetwork "1" loads a Facebook native banner and "2" an Ad Manager banner, each only
            // when its status is "0"; any other value leaves the banner card without an ad.
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(this, nativeAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerCard);
                }
            } else if (SpleshActivity.adNetwork.matches("2")) {
                if (SpleshActivity.adManagerBannerStatus.matches("0")) {
                    FrameLayout adContainer = findViewById(R.id.AdManagerBannerAdsFrameLayout);

                    AdManagerAdView adManagerAdView = new AdManagerAdView(this);
                    adManagerAdView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                    adManagerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

                    adContainer.removeAllViews();
                    adContainer.addView(adManagerAdView);

                    BannerAdHelper.loadBannerAd(this, adManagerAdView, bannerCard);
                }
            }


            hindiListContainer = findViewById(R.id.HindiShayriList);
            englishListContainer = findViewById(R.id.EnglishShayriList);
            gujaratiListContainer = findViewById(R.id.GujaratiShayriList);
            hindiTabLayout = findViewById(R.id.framlayoutHIndi);
            englishTabLayout = findViewById(R.id.framlayoutENG);
            gujaratiTabLayout = findViewById(R.id.framlayoutGUJ);

            // The Hindi tab starts highlighted, matching selectedLanguage "1" set before the first
            // loadCategories. A tab is highlighted by the transparent background, the others get
            // the dark gradient.
            hindiTabLayout.setBackgroundResource(R.color.transperent);

            hindiGifImage = findViewById(R.id.HIDgifImagview);
            englishGifImage = findViewById(R.id.ENGgifImageview);
            gujaratiGifImage = findViewById(R.id.GUJgifImageview);

            hindiGifImage.setBackgroundResource(R.drawable.mainmenuanimation_category);
            // gifAnimation is reused for each tab's animation, so after these three starts it
            // refers to the Gujarati one.
            gifAnimation = (AnimationDrawable) hindiGifImage.getBackground();
            gifAnimation.start();

            englishGifImage.setBackgroundResource(R.drawable.mainmenuanimation_category);
            gifAnimation = (AnimationDrawable) englishGifImage.getBackground();
            gifAnimation.start();

            gujaratiGifImage.setBackgroundResource(R.drawable.mainmenuanimation_category);
            gifAnimation = (AnimationDrawable) gujaratiGifImage.getBackground();
            gifAnimation.start();


            categoryRecycler = findViewById(R.id.CategoryRecyclerView);
            categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            categoryRecycler.setLayoutManager(categoryLayoutManager);


            // categories and shayaris are still null here. The adapters start in placeholder mode,
            // where getItemCount returns five without reading the list, and they must stay so
            // until a reply supplies a real list.
            categoryAdapter = new CategoryAdapter(this, categories);
            categoryRecycler.setAdapter(categoryAdapter);


            shayariRecycler = findViewById(R.id.ShayariListRecyclerView);
            shayariLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            shayariRecycler.setLayoutManager(shayariLayoutManager);


            shayariAdapter = new ShayariAdapter(this, shayaris);
            shayariRecycler.setAdapter(shayariAdapter);

            progressBar = findViewById(R.id.progressbar);


            // Loads the next page when the list is scrolled near its end
            shayariRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads more when the last visible row reaches the end. With 20 items, first
                    // visible 16 and 4 visible, 16 + 4 >= 20 starts a request. first is -1 when no
                    // row is visible, and that case is skipped.
                    int visible = shayariLayoutManager.getChildCount();
                    int total = shayariLayoutManager.getItemCount();
                    int first = shayariLayoutManager.findFirstVisibleItemPosition();
                    if (!loading && !endReached && visible + first >= total && first >= 0) {
                        loadNextPage();
                    }
                }
            });


            // Each tab sets its language and reloads categories. Pending shayari replies for the
            // old language then fail isCurrent and are dropped.
            hindiListContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hindiTabLayout.setBackgroundResource(R.color.transperent);
                    englishTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    gujaratiTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    selectedLanguage = "1";

                    loadCategories();
                }
            });

            englishListContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    englishTabLayout.setBackgroundResource(R.color.transperent);
                    hindiTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    gujaratiTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    selectedLanguage = "2";

                    loadCategories();
                }
            });

            gujaratiListContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gujaratiTabLayout.setBackgroundResource(R.color.transperent);
                    hindiTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    englishTabLayout.setBackgroundResource(R.drawable.blackgradian);
                    selectedLanguage = "3";

                    loadCategories();
                }
            });
            // The first load uses Hindi, matching the highlighted tab.
            selectedLanguage="1";

            loadCategories();
        } else {

            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The foreground flag is cleared half a second after pausing. The handler runs on the
        // thread that created it, here the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, false);
            }
        }, 500);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set one second after resuming, so it always lands after a false posted by a pause just
        // before. With a pause at 0 ms and a resume at 100 ms, false is written at 500 ms and true
        // at 1100 ms, so the flag ends true.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);

    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {


        private final ShimmerFrameLayout shimmer;
        private final TextView title;
        private final ImageView icon;
        private final ImageView image;
        private final FrameLayout frame;


        public CategoryViewHolder(View view) {
            super(view);



            shimmer = view.findViewById(R.id.ShimmerEffect);
            title = view.findViewById(R.id.CategoryTextview);
            icon = view.findViewById(R.id.iconImageview);
            image = view.findViewById(R.id.bggifImageview);
            frame = view.findViewById(R.id.framlayout);

            // A TextView only runs a marquee while it is selected; set once per holder so long
            // names can scroll when the layout uses a marquee.
            title.setSelected(true);
        }
    }

    /**
     * Shows five shimmer rows until showPlaceholders is cleared, then one row per category.
     * Exactly one row, selectedIndex, is highlighted, and binding it is what starts a shayari
     * load.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        /**
         * Starts at 0 in every new adapter, so a fresh category list always selects its first row.
         */
        int selectedIndex = 0;
        boolean showPlaceholders = true;
        int placeholderCount = 5;
        List<Category> categories;

        public CategoryAdapter(Context ctx, List<Category> data) {

            this.categories = data;
        }

        @Override
        public int getItemCount() {

            // In placeholder mode categories may be null; the size is read only after real data is
            // set.
            return showPlaceholders ? placeholderCount : categories.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {


            // Every bind restarts the row's background animation; categoryAnimation ends up
            // pointing at the last one bound.
            holder.image.setBackgroundResource(R.drawable.mainmenuanimation_category);
            categoryAnimation = (AnimationDrawable) holder.image.getBackground();
            categoryAnimation.start();

            // Placeholder rows only shimmer; they get no text, image or click listener.
            if (showPlaceholders) {
                holder.shimmer.startShimmer();
            } else {
                holder.shimmer.stopShimmer();
                holder.shimmer.setShimmer(null);

                Category category = categories.get(position);

                holder.title.setText(category.getName());

                Glide.with(SelectShayariActivity.this).load(category.getImageUrl())
                        .placeholder(R.drawable.image)
                        .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                        .skipMemoryCache(true)
                        .into(holder.icon);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A click only moves the selection and rebinds all rows; the load happens
                        // in the bind of the newly selected row.
                        selectedIndex = position;
                        notifyDataSetChanged();


                    }
                });

                // A newly selected category reloads the shayari list from the first page; a
                // rebind of the category already shown keeps its loaded pages.
                if (selectedIndex == position) {

                    holder.frame.setBackgroundResource(R.color.transperent);
                    if (categories.get(position).getId().equals(selectedCategory)) return;

                    selectedCategory = categories.get(position).getId();


                    // A new adapter starts in placeholder mode, so five shimmer rows replace the
                    // previous category's list while the first page loads.
                    shayariAdapter = new ShayariAdapter(SelectShayariActivity.this, shayaris);
                    shayariRecycler.setAdapter(shayariAdapter);

                    // Paging restarts for the new category: page 0 requests page 1, and loading is
                    // cleared here so loadShayaris can set it for this request.
                    page = 0;
                    endReached = false;
                    loading = false;
                    // Hides any progress bar left by an append for the previous category, since
                    // the placeholders now show loading.
                    progressBar.setVisibility(View.GONE);
                    loadShayaris(selectedLanguage, page, selectedCategory);
                } else {
                    holder.frame.setBackgroundResource(R.drawable.blackgradian);
                }
            }
        }



        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.categorytype_item, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    public class ShayariViewHolder extends RecyclerView.ViewHolder {


        private final ShimmerFrameLayout shimmer;
        private final TextView text;
        private final ImageView image;
        private final FrameLayout frame;


        public ShayariViewHolder(View view) {
            super(view);



            shimmer = view.findViewById(R.id.ShimmerEffect);
            text = view.findViewById(R.id.ShayariTextview);
            image = view.findViewById(R.id.bggifImageview);
            frame = view.findViewById(R.id.framlayout);

        }
    }

    /**
     * Shows five shimmer rows until loadShayaris supplies a list, then one row per shayari;
     * appendShayaris grows that list through addShayaris.
     */
    public class ShayariAdapter extends RecyclerView.Adapter<ShayariViewHolder> {


        boolean showPlaceholders = true;
        int placeholderCount = 5;
        List<OnlineShayariItem> shayaris;

        public ShayariAdapter(Context ctx, List<OnlineShayariItem> data) {

            this.shayaris = data;
        }

        @Override
        public int getItemCount() {

            // Same rule as the category adapter: the list is not read in placeholder mode, where
            // it may be null.
            return showPlaceholders ? placeholderCount : shayaris.size();
        }

        public void addShayaris(List<OnlineShayariItem> more) {
            // New rows are announced from the old end. With 20 rows and 20 new ones,
            // notifyItemRangeInserted gets start 20 and count 20.
            int prev = shayaris.size();
            shayaris.addAll(more);
            notifyItemRangeInserted(prev, more.size());
        }

        @Override
        public void onBindViewHolder(ShayariViewHolder holder, int position) {

            // The row background animation restarts on every bind; shayariAnimation keeps only the
            // last one.
            holder.image.setBackgroundResource(R.drawable.mainmenuanimation);
            shayariAnimation = (AnimationDrawable) holder.image.getBackground();
            shayariAnimation.start();

            if (showPlaceholders) {
                holder.shimmer.startShimmer();
            } else {
                holder.shimmer.stopShimmer();
                holder.shimmer.setShimmer(null);

                OnlineShayariItem shayari = shayaris.get(position);

                holder.text.setText(shayari.getText());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The text reaches CreatPostActivity through its static field; the intent
                        // below carries no extras.
                        CreatPostActivity.shayariText=shayari.getText();


                        // Stored in the activity so finishWithResult can return it after whichever
                        // ad path showAdThenOpen takes.
                        pendingIntent = new Intent(SelectShayariActivity.this, CreatPostActivity.class);

                        showAdThenOpen();

                    }
                });

            }

        }

        @Override
        public ShayariViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.shayari_item, parent, false);
            return new ShayariViewHolder(view);
        }
    }
}
