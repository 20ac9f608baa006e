/*
 * Shows a paged two-column grid of quote images fetched from QuotesApi, and opens a quote's image
 * screen, sometimes after an ad. onCreateView sets up the grid with placeholder cells and requests
 * the first page. loadFirstPage then replaces the adapter with real data, and loadPage appends
 * later pages as the user scrolls near the end. The loading, lastPage and currentPage fields are
 * shared by the scroll listener and both loaders, so the listener asks for nothing while a request
 * is open or once the last page is reached. A cell click stores the target Intent in a field, and
 * the ad methods either fall back to one another or finish by calling openNextScreen, which starts
 * that Intent.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.QuotesImageviewActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuotesFragment extends Fragment {

    private RecyclerView recyclerView;
    private QuotesAdapter adapter;
    /**
     * Holds the list received with the first page, and the adapter keeps the same list object. It
     * is null until a first page succeeds, which loadMore uses to choose loadFirstPage.
     */
    List<Quote> quotes;
    /**
     * True while a request is in flight. The scroll listener asks for nothing more until a
     * response or a failure clears it.
     */
    private boolean loading = false;
    /**
     * Set once the server's current page reaches its total pages. It is never cleared, so
     * scrolling loads nothing more after that.
     */
    private boolean lastPage = false;
    /**
     * Holds the page number the server last reported, and requests ask for this plus one. It
     * starts at 0, so the first request asks for page 1.
     */
    private int currentPage = 0;
    private GridLayoutManager layoutManager;
    private AnimationDrawable animation;
    Call<QuotesResponse> quotesCall;
    private ProgressBar progressBar;
    /**
     * Set by the last cell click and read by openNextScreen once any ad is done.
     */
    private Intent intent;
    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;

    /**
     * Requests a page and, on success, builds a fresh adapter from it, so the placeholder cells
     * give way to real ones. Example: with currentPage 0 the call asks for page 1. A reply with
     * current page 1 and total pages 3 sets currentPage to 1 and leaves lastPage false, so the
     * next scroll asks for page 2.
     */
    private void loadFirstPage(int page) {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The stored token goes with each request, or an empty string when none is stored. page+1
        // turns the last page seen into the next page to ask for.
        quotesCall = ApiClient.getClient().create(QuotesApi.class).getQuotes(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey,""), page+1);
        quotesCall.enqueue(new Callback<QuotesResponse>() {
            @Override
            public void onResponse(Call<QuotesResponse> call, Response<QuotesResponse> response) {
                loading=false;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()){
                    QuotesResponse quotesResponse = response.body();
                    if (quotesResponse!=null){
                        quotes = quotesResponse.getQuotes();
                        // When the body has no quotes list, the placeholder adapter stays and
                        // quotes stays null. The next scroll then retries the first page through
                        // loadMore.
                        if (quotes!=null){
                            adapter = new QuotesAdapter(getContext(), quotes);
                            adapter.showPlaceholders = false;
                            recyclerView.setAdapter(adapter);
                            int totalpages = quotesResponse.getTotalPages();
                            currentPage = quotesResponse.getCurrentPage();
                            // Using ">=" also stops paging when the server reports a current page
                            // past its total.
                            if (currentPage>=totalpages){
                                lastPage = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuotesResponse> call, Throwable t) {
                // Nothing is loading any more, so Cancel leaves the list free to ask again.
                loading=false;
                progressBar.setVisibility(View.GONE);
                // The callback can arrive after the fragment has left its activity. With no
                // activity there is nothing to build the dialog on, so the failure only hides the
                // spinner.
                if (getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Server Response");
                    builder.setMessage("Server in Maintain, Check after few Minutes");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Refresh asks again for the page after currentPage, which is the page
                            // that failed.
                            loadFirstPage(currentPage);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    // create alert dialog
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Called from the scroll listener only when nothing is loading and the last page has not been
     * reached.
     */
    private void loadMore() {
        // Until a first page has arrived, scrolling asks for the first page again.
        if (quotes == null) {
            loadFirstPage(currentPage);
            return;
        }
        loadPage(currentPage);
    }

    /**
     * Works like loadFirstPage, but it appends to the current adapter instead of replacing it, so
     * items already scrolled in keep their positions.
     */
    private void loadPage(int page) {

        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        quotesCall = ApiClient.getClient().create(QuotesApi.class).getQuotes(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey,""), page+1);
        quotesCall.enqueue(new Callback<QuotesResponse>() {
            @Override
            public void onResponse(Call<QuotesResponse> call, Response<QuotesResponse> response) {
                loading=false;
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()){
                    QuotesResponse quotesResponse = response.body();
                    if (quotesResponse!=null){
                        // Guards the append. loadMore calls loadPage only once quotes is set.
                        if (quotes!=null){
                            // Appends to the adapter's list, which is the same object as quotes.
                            adapter.addItems(quotesResponse.getQuotes());
                            int totalpages = quotesResponse.getTotalPages();
                            currentPage = quotesResponse.getCurrentPage();
                            if (currentPage>=totalpages){
                                lastPage = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuotesResponse> call, Throwable t) {
                // The next scroll, or Refresh, asks for the same page again.
                loading=false;
                progressBar.setVisibility(View.GONE);
                // AppUtils builds the retry dialog, and its action runs this lambda.
                AppUtils.showServerDialog(getActivity(), () -> {
                    // retry the same page
                    loadPage(currentPage);
                });
            }
        });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quotes, container, false);
        // Constructed before loadFirstPage reads the token from AnalyticsTracker.preferences.
        new AnalyticsTracker(getActivity());
        // Without a network, the grid, progress bar and scroll listener are never set up and no
        // request is made. Only the dialog is shown.
        if (AppUtils.isNetworkAvailable(getActivity())){
            recyclerView = v.findViewById(R.id.QuotesRecyclerView);
            layoutManager = new GridLayoutManager(getContext(),2,RecyclerView.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);
            // quotes is still null here. The adapter starts with showPlaceholders true, so
            // getItemCount returns 5 and never touches the list until loadFirstPage swaps in a
            // real adapter.
            adapter = new QuotesAdapter(getContext(),quotes);
            recyclerView.setAdapter(adapter);
            progressBar = v.findViewById(R.id.Progressbar);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the
                    // ">= 0" check below skips loading in that case.
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if(!loading && !lastPage)
                    {
                        // Example: 6 cells on screen, first visible position 14 and 20 items in
                        // total gives 6+14 = 20 >= 20. The end is in view, so loadMore runs.
                        if( (visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0)
                        {
                            loadMore();
                        }
                    }
                }
            });
            loadFirstPage(currentPage);
        }else {
            AppUtils.showNoInternetDialog(getActivity());
        }
        return v;
    }
    /**
     * Holds the views of one grid cell: a shimmer layer for placeholders, the quote image, an
     * animated background and a lock frame.
     */
    public class QuotesViewHolder extends RecyclerView.ViewHolder{
        private final ShimmerFrameLayout shimmer;
        private final ImageView templateImage;
        private final ImageView bgGifImage;
        private final FrameLayout lockFrame;

        public QuotesViewHolder(View view) {
            super(view);
            shimmer = view.findViewById(R.id.ShimmerEffect);
            templateImage = view.findViewById(R.id.templateImageview);
            bgGifImage =view.findViewById(R.id.bggifImageview);
            lockFrame = view.findViewById(R.id.lockFramlayout);
        }

    }
    /**
     * An inner class, so it can use the fragment's layout inflater, its activity, its animation
     * and intent fields, and showAdOrNavigate.
     */
    public class QuotesAdapter extends RecyclerView.Adapter<QuotesViewHolder> {
         List<Quote> quotes;
        /**
         * While true, the adapter shows placeholderCount shimmer cells and never reads quotes, so
         * it works with a null list.
         */
        boolean showPlaceholders = true;
        int placeholderCount = 5;

        public QuotesAdapter(Context context, List<Quote> quotes) {
            this.quotes = quotes;
        }

        @Override
        public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.quoteslist_item, parent, false);
            return new QuotesViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return showPlaceholders ? placeholderCount : quotes.size();
        }

        /**
         * Example: with 20 quotes and 10 new ones, the new items take positions 20 to 29, and the
         * grid is told only about that range.
         */
        public void addItems(List<Quote> list) {
            int oldPosition = quotes.size();
            quotes.addAll(list);
            notifyItemRangeInserted(oldPosition, list.size());
        }

        @Override
        public void onBindViewHolder(QuotesViewHolder holder, int position) {
            // Each bind restarts the background animation, so the fragment's animation field ends
            // up holding the drawable of the last cell bound.
            holder.bgGifImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animation = (AnimationDrawable) holder.bgGifImage.getBackground();
            animation.start();
            if (showPlaceholders) {
                holder.shimmer.startShimmer();
            } else {
                holder.shimmer.stopShimmer();
                holder.shimmer.setShimmer(null);
                final Quote quote=quotes.get(position);
                // skipMemoryCache keeps decoded images out of Glide's memory cache. Cells then
                // load from the disk cache chosen by Constants, or from the network.
                Glide.with(getActivity()).load(quote.getImageUrl())
                        .placeholder(R.drawable.image)
                        .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(holder.templateImage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent is stored rather than started, so an ad can run first and
                        // openNextScreen can start it later.
                        intent=new Intent(getContext(), QuotesImageviewActivity.class);
                        intent.putExtra("QUOTESIMAGEURL",quote.getImageUrl());
                        showAdOrNavigate();
                    }
                });
            }

        }


    }
    /**
     * Loads a Google rewarded ad with the unit id picked by AppUtils.googleRewardedIndex, and
     * shows a loading dialog while it loads. If loading fails, it falls back to showInterstitialAd
     * instead of navigating.
     */
    private void showRewardedAd() {
        AppUtils.showLoadingDialog(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getActivity(),SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedFailedEvent);
                AppUtils.loadingDialog.dismiss();
                showInterstitialAd();
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;

                if (rewardedAd == null) {
                    AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    showInterstitialAd();
                }else{

                    // The reward listener is empty. The reward is not used, and the next screen
                    // opens when the ad is dismissed.
                    rewardedAd.show(getActivity(), rewardItem -> {
                    });
                    AppUtils.loadingDialog.dismiss();
                    // The callback is attached after show(). Only dismissal opens the quote
                    // screen; a failure to show falls back to an interstitial.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdShowedFullScreenContent() {
                            rewardedAd = null;

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            showInterstitialAd();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {

                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics,AppUtils.googleRewardedDismissedEvent);
                            openNextScreen();
                        }
                    });
                }


            }
        });
    }
    /**
     * Loads a Facebook interstitial with the unit id picked by AppUtils.facebookInterstitialIndex
     * and shows it as soon as it reports loaded. Dismissal, an error, or a load that is not ready
     * all call openNextScreen.
     */
    private void showInterstitialAd() {
        // Create the InterstitialAd and set the adUnitId.
        interstitialAd = AdHelper.getInstance().createInterstitialAd(getActivity(), SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(getActivity());
        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed and the field cleared, so the next ad click creates a fresh
                // one.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialDismissedEvent);
                openNextScreen();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The null check covers the case where the field has already been cleared.
                if (interstitialAd!=null){
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                openNextScreen();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                }else{
                    AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    openNextScreen();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialClickedEvent);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Starts whatever Intent the last cell click stored.
     */
    public void openNextScreen() {
        startActivity(intent);
    }

    // Chooses an interstitial, a rewarded ad or no ad from the click count and the remote settings
    public void showAdOrNavigate() {
        AppUtils.increaseClickCount(getActivity());
        // adInterval must not be 0, because the modulo would throw ArithmeticException. With
        // adInterval 3, only clicks 3, 6, 9 and so on consider an ad; every other click navigates
        // at once.
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // Both remote ad locks must be 0 for the interval-based choice below. Otherwise the
            // adNetwork setting alone decides.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                // This branch runs only when every click reaches it (adInterval 1) and neither
                // per-network interval is 1. Otherwise the adNetwork setting picks the ad.
                if (SpleshActivity.adInterval == 1 && (SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1)) {
                    // Example with facebookAdInterval 2 and googleAdInterval 3: click 6 shows
                    // a rewarded ad, clicks 2 and 4 show an interstitial, click 3 shows a rewarded
                    // ad, and click 1 just navigates. A status of "0" lets that ad type run.
                    if ((AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) && (AppUtils.clickCount % SpleshActivity.googleAdInterval == 0)&&SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardedAd();
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0)) {
                        showInterstitialAd();
                    } else if (SpleshActivity.googleRewardedStatus.matches("0") && (AppUtils.clickCount % SpleshActivity.googleAdInterval == 0)) {
                        showRewardedAd();
                    } else {
                        openNextScreen();
                    }

                }else{
                    // adNetwork "1" selects the interstitial and "2" selects the rewarded ad. Any
                    // other value, or a status other than "0", navigates directly.
                    if ((SpleshActivity.adNetwork.matches("1")) && (SpleshActivity.facebookInterstitialStatus.matches("0"))) {
                        showInterstitialAd();
                    } else if ((SpleshActivity.adNetwork.matches("2")) && (SpleshActivity.googleRewardedStatus.matches("0"))) {
                        showRewardedAd();
                    } else {
                        openNextScreen();
                    }
                }
            } else {
                // Makes the same adNetwork choice as the branch above, used here when either lock
                // is set.
                if ((SpleshActivity.adNetwork.matches("1")) && (SpleshActivity.facebookInterstitialStatus.matches("0"))) {
                    showInterstitialAd();
                } else if ((SpleshActivity.adNetwork.matches("2")) && (SpleshActivity.googleRewardedStatus.matches("0"))) {
                    showRewardedAd();
                } else {
                    openNextScreen();
                }
            }
        }else {
            // Clicks that are not a multiple of adInterval navigate without any ad.
            openNextScreen();
        }
    }

}
