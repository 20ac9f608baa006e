/*
 * Lists the shayari of the category in AppSettings.selectedCategory and opens ShareActivity when
 * an item or its edit icon is tapped, sometimes after a full-screen ad. onCreate copies that
 * category's rows from DatabaseHelper into the static shayariList and binds them through the inner
 * ShayariAdapter. ShareActivity later reads that list and the static selectedIndex, so both must
 * be set before shareIntent is started. Each online tap goes through showAdOrOpenNextScreen, which
 * uses the click counter and SpleshActivity's remote settings to choose a Google interstitial, a
 * Facebook interstitial or no ad. The ad callbacks end in openNextScreen on dismissal or failure,
 * and a failed Google ad first falls back to the Facebook one.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The static fields below outlive any one instance of this screen and are shared with
 * ShareActivity.
 */
public class MessageActivity extends AppCompatActivity {

    /**
     * Reused by onBindViewHolder for each of the four animations it starts, so it holds only the
     * last one started.
     */
    AnimationDrawable animationDrawable;
    /**
     * Query result for the selected category, used only inside onCreate, where it is read to the
     * end and closed.
     */
    Cursor cursor;
    /**
     * Adapter position of the last tapped row. ShareActivity opens its pager at this index.
     */
    public static int selectedIndex;
    private RecyclerView recyclerView;
    /**
     * Cleared and refilled on every onCreate, so ShareActivity shows the list this screen built
     * most recently.
     */
    public static List<ShayariItem> shayariList = new ArrayList<>();

    /**
     * Rebuilt on every row or edit tap before any ad is requested. openNextScreen starts whatever
     * this holds, so it must be set before showAdOrOpenNextScreen runs.
     */
    private Intent shareIntent;


    // ads initialize
    private com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd;
    private NativeAdLayout nativeAdLayout;
    private CardView bannerCardView;
    /**
     * Facebook interstitial for the current tap, destroyed and set to null on error and on
     * dismissal.
     */
    private InterstitialAd interstitialAd;

    // loading rewarded ad
    private void loadRewardedAd() {
        // The loading dialog stays up until a callback below dismisses it, either after the ad is
        // shown or before falling back.
        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit is picked by AppUtils.googleRewardedIndex, which must be a valid index into
        // SpleshActivity.googleRewardedIds.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                AppUtils.loadingDialog.dismiss();
                // A failed Google load falls back to the Facebook interstitial, which opens the
                // share screen itself once it fails or is dismissed.
                loadInterstitialAd();

            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                rewardedAd = ad;
                if (rewardedAd == null) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    loadInterstitialAd();
                } else {
                    rewardedAd.show(MessageActivity.this);
                    AppUtils.loadingDialog.dismiss();
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            // A show failure takes the same fallback as a load failure.
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal is the only callback here that opens the share screen. Being shown
                            // only drops the reference.
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                            openNextScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            rewardedAd = null;
                        }
                    });
                }
            }
        });
    }

    // loading interstitial ad
    private void loadInterstitialAd() {
        // The ad unit comes from facebookInterstitialIds at AppUtils.facebookInterstitialIndex,
        // which has to be a valid index.
        interstitialAd = AdHelper.getInstance().createInterstitialAd(this, SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        // The dialog is shown after loadAd(). The listener set next dismisses it in onError or
        // onAdLoaded.
        AppUtils.showLoadingDialog(this);

        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Releases the failed ad; the tap still ends on the share screen.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                openNextScreen();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Goes on to the share screen unless the field still holds an ad that reports
                // itself loaded.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    openNextScreen();
                } else {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroys the ad that was shown and clears the field, so the next eligible tap
                // creates a new one.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                openNextScreen();
            }
        });
    }

    /**
     * Called directly when no ad is due and from the ad callbacks that finish the flow, so it
     * relies on the tap handler having set shareIntent first.
     */
    public void openNextScreen() {
        startActivity(shareIntent);
    }

    // showing ad if clicked on specific item
    public void showAdOrOpenNextScreen() {
        // clickCount is tested after increaseClickCount runs. If the resulting count is a multiple
        // of adInterval, for example 6 with adInterval 3, an ad may be shown; otherwise the share
        // screen opens at once.
        AppUtils.increaseClickCount(this);
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // With both locks at zero, the per-network intervals can interleave the two networks.
            // With either lock set, only adNetwork decides.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                // Used only when every tap is eligible and both per-type intervals exceed 1.
                // Example: facebookAdInterval 3 and googleAdInterval 5 give a rewarded ad at
                // count 15, an interstitial at 3, 6, 9 and 12, a rewarded ad at 5 and 10, and no
                // ad otherwise.
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    // Checked first, so a count divisible by both intervals prefers the Google ad.
                    // If the Google status is not "0", the next branch can still pick the Facebook
                    // ad for that count.
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        loadRewardedAd();
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        loadInterstitialAd();
                    } else if (SpleshActivity.googleRewardedStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        loadRewardedAd();
                    } else {
                        openNextScreen();
                    }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    // Reached when adInterval is not 1 or either per-network interval is 1. Here
                    // adNetwork "1" picks the Facebook interstitial, provided its status string is
                    // "0".
                    loadInterstitialAd();
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    // adNetwork "2" picks the Google ad under the same "0" status rule. Any other
                    // network value or status opens the share screen with no ad.
                    loadRewardedAd();
                } else {
                    openNextScreen();
                }
            } else {
                // Same network choice as above, used when primaryAdLock or secondaryAdLock is non-zero.
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    loadInterstitialAd();
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    loadRewardedAd();
                } else {
                    openNextScreen();
                }
            }
        } else {
            openNextScreen();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // going to full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initialize
        new AnalyticsTracker(this);
        // Ads are set up only when a network is available. Offline, the banner is not loaded but
        // the list below still loads.
        if (AppUtils.isNetworkAvailable(MessageActivity.this)) {
            AppUtils.initAds();
            // initAdIndexes runs before the banner code below reads the ad-unit indexes.
            AppUtils.initAdIndexes();

            // initialize Banner ads
            bannerCardView = findViewById(R.id.BannerAdsCardView);
            // At most one banner is loaded: the Facebook native banner for adNetwork "1" or an Ad
            // Manager banner for "2", each only when its status string is "0".
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(this, nativeAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerCardView);
                }
            } else if (SpleshActivity.adNetwork.matches("2")) {
                if (SpleshActivity.adManagerBannerStatus.matches("0")) {
                    FrameLayout frameLayout = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                    AdManagerAdView adManagerBannerView = new AdManagerAdView(this);
                    adManagerBannerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                    adManagerBannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                    // Clearing the frame first leaves exactly one banner view in it, even if the
                    // layout already held a child.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adManagerBannerView);
                    BannerAdHelper.loadBannerAd(this, adManagerBannerView, bannerCardView);
                }
            }
        }


        // initialize toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.titelTextview);
        textView.setSelected(true);
        textView.setText("All in One Shayari");
        // Runtime permission checks exist only from API 23 (M), so older versions skip the
        // request. Request code 2 is the same one ShareActivity uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        }

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.canOpenDatabase();
        recyclerView = findViewById(R.id.recycleryView);

        // The category values 0 to 14 each select one query. Each result is moved to its first row
        // so the copy loop can read before it advances.
        if (AppSettings.selectedCategory == 0) {
            cursor = databaseHelper.getBestwishes();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 1) {
            cursor = databaseHelper.getFriendship();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 2) {
            cursor = databaseHelper.getFunnyshayari();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 3) {
            cursor = databaseHelper.getGodshayri();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 4) {
            cursor = databaseHelper.getInspiration();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 5) {
            cursor = databaseHelper.getLifetips();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 6) {
            cursor = databaseHelper.getLoveshayri();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 7) {
            cursor = databaseHelper.getMemories();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 8) {
            cursor = databaseHelper.getOthers();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 9) {
            cursor = databaseHelper.getPolitics();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 10) {
            cursor = databaseHelper.getRomantic();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 11) {
            cursor = databaseHelper.getSad();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 12) {
            cursor = databaseHelper.getSharab();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 13) {
            cursor = databaseHelper.getBewfashayari();
            cursor.moveToFirst();
        } else if (AppSettings.selectedCategory == 14) {
            cursor = databaseHelper.getBirthday();
            cursor.moveToFirst();
        }
        // Clearing first keeps rows from a previously shown category out of the shared list.
        shayariList.clear();
        // Reads columns 0 and 1 of the current row before advancing, so adapter position i matches
        // row i of the query. For example, selectedIndex 4 points at the fifth row returned.
        for (int i = 0; i < cursor.getCount(); i++) {
            ShayariItem shayariItem = new ShayariItem();
            String message = cursor.getString(0);
            String catName = cursor.getString(1);
            String catid = cursor.getString(2);
            cursor.moveToNext();
            shayariItem.setMessage(message);
            shayariItem.setCategoryName(catName);
            shayariList.add(shayariItem);


        }
        // The rows are copied, so the cursor and the database can be released.
        cursor.close();
        databaseHelper.close();
        // The adapter keeps the same list object as shayariList, not a copy.
        MessageActivity.ShayariAdapter shayariAdapter = new MessageActivity.ShayariAdapter(this, shayariList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(shayariAdapter);

    }

    // for screen tracking
    @Override
    protected void onPause() {
        super.onPause();
        // False is written 500 ms after a pause and true 1000 ms after a resume. If a pause and a
        // resume happen together, the later true wins and the final state is foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, false);

            }
        }, 500);
    }

    // for screen tracking
    @Override
    protected void onResume() {
        super.onResume();
        // The longer delay here lets this write come after a clear that was posted at about the
        // same time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }

    /**
     * Binds shayariItems, the same list as shayariList, to message_item rows. Its click handlers
     * write the enclosing activity's shareIntent and selectedIndex.
     */
    class ShayariAdapter extends RecyclerView.Adapter<MessageActivity.ShayariAdapter.ViewHolder> {

        Activity activity;
        List<ShayariItem> shayariItems;

        public ShayariAdapter(MessageActivity messageActivity, List<ShayariItem> shayariItems) {
            this.activity = messageActivity;
            this.shayariItems = shayariItems;
        }

        @Override
        public MessageActivity.ShayariAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row. RecyclerView attaches it itself.
            View view = MessageActivity.this.getLayoutInflater().inflate(R.layout.message_item, parent, false);
            MessageActivity.ShayariAdapter.ViewHolder viewHolder = new MessageActivity.ShayariAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MessageActivity.ShayariAdapter.ViewHolder holder, int position) {

            // Each of the four views gets the mainmenuanimation background and has its frame
            // animation started. The shared animationDrawable field is overwritten each time.
            holder.backgroundGifImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) holder.backgroundGifImage.getBackground();
            animationDrawable.start();
            holder.shareImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) holder.shareImage.getBackground();
            animationDrawable.start();
            holder.editImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) holder.editImage.getBackground();
            animationDrawable.start();
            holder.copyImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) holder.copyImage.getBackground();
            animationDrawable.start();

            holder.messageText.setText(shayariItems.get(position).getMessage());
            // The edit icon and the whole row behave the same way: they record the position and
            // open ShareActivity, going through the ad logic when online.
            holder.editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shareIntent = new Intent(MessageActivity.this, ShareActivity.class);
                    selectedIndex = position;

                    if (AppUtils.isNetworkAvailable(MessageActivity.this)) {
                        showAdOrOpenNextScreen();
                    } else {
                        // Offline taps skip showAdOrOpenNextScreen, so they never advance the
                        // click counter used for ad intervals.
                        startActivity(shareIntent);
                    }

                }
            });

            // opening share screen on item click
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shareIntent = new Intent(MessageActivity.this, ShareActivity.class);
                    selectedIndex = position;

                    if (AppUtils.isNetworkAvailable(MessageActivity.this)) {
                        showAdOrOpenNextScreen();
                    } else {
                        startActivity(shareIntent);
                    }

                }
            });
            // Sends the message as plain text through the system chooser, with no ad and without
            // ShareActivity.
            holder.shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shayariItems.get(position).getMessage());
                    MessageActivity.this.startActivity(Intent.createChooser(sendIntent, "Share Shayari"));
                }
            });
            holder.copyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the message on the clipboard as plain text labelled "text", replacing
                    // whatever was there.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", shayariItems.get(position).getMessage());
                    clipboard.setPrimaryClip(clip);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Size of the shared list when called. The list is rebuilt only in onCreate.
            return shayariItems.size();
        }

        /**
         * Looks up the row's views once so onBindViewHolder can reuse them. The message text goes
         * into the view with id catNameTextview.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView messageText;
            private final LinearLayout colorLayout;
            private final ImageView shareImage;
            private final ImageView editImage;
            private final ImageView copyImage;
            private final ImageView backgroundGifImage;

            public ViewHolder(View itemView) {
                super(itemView);

                messageText = itemView.findViewById(R.id.catNameTextview);
                colorLayout = itemView.findViewById(R.id.linearlayoutColor);

                shareImage = itemView.findViewById(R.id.shareImage);
                editImage = itemView.findViewById(R.id.editImage);
                copyImage = itemView.findViewById(R.id.copyImage);
                backgroundGifImage = itemView.findViewById(R.id.bggifImageview);
            }
        }
    }
}
