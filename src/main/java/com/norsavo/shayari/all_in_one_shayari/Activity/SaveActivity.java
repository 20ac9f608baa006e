/*
 * Shows the finished post, captured from CreatPostActivity's static mainLayout, as a preview. When
 * a share icon is tapped, it writes the post to a PNG in a .Share folder and passes that file to
 * AppUtils.insertImageForShare, whose URI goes into a send intent. At creation, and only with a
 * network, it loads one banner chosen by SpleshActivity.adNetwork and wires five animated icons.
 * The home icon sets nextIntent and calls showAdAndNavigate, which may run a Google Mobile Ads
 * full-screen ad, fall back to a com.facebook.ads interstitial, and reaches openNextActivity when
 * an ad is dismissed or the last fallback fails. The shared AppUtils.loadingDialog is shown before
 * each ad load and dismissed in the load callbacks, while onPause and onResume write a delayed
 * foreground flag into AppUtils.stateStore.
 */
package com.norsavo.shayari.all_in_one_shayari.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import androidx.core.content.ContextCompat;
import com.norsavo.shayari.all_in_one_shayari.MainActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads static fields of CreatPostActivity and SpleshActivity during creation and on back, so
 * those fields must already hold views and ad settings when this screen starts.
 */
public class SaveActivity extends AppCompatActivity {


    /**
     * Looked up and handed to AdHelper.loadNativeBannerAd only when adNetwork is "1" and the
     * native banner status is "0". On every other path it stays null.
     */
    private NativeAdLayout nativeAdLayout;
    private ImageView previewImage;
    /**
     * Drawing-cache bitmap taken once in onCreate. All four share handlers encode this same
     * object. It stays null on the no-network path, where no handlers are attached either.
     */
    Bitmap previewBitmap=null;
    private ImageView whatsappShareImage,moreShareImage,facebookShareImage,instagramShareImage,homeImage;
    /**
     * Both storage permissions together. checkStoragePermission requests this array with request
     * code 100.
     */
    final String[] storagePermissions={Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * First names the .Share directory, then is reassigned to the new PNG inside it. After a click
     * it names whatever the write step left, and that path is passed to insertImageForShare.
     */
    private File shareFile;
    private CardView bannerAdsCard;
    private FrameLayout previewView;
    /**
     * Current com.facebook.ads interstitial, created on each showInterstitialAd call. It is
     * destroyed and set to null on a load error or a dismissal, which is why onAdLoaded tests it
     * for null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Reassigned for each of the five icons, so after onCreate it refers only to the home icon's
     * animation. The earlier animations were already started and keep running on their own views.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Google Mobile Ads interstitial object loaded with an id from googleRewardedIds. It is
     * cleared on load failure, show failure, display and dismissal.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd;
    /**
     * Target of openNextActivity. The home listener assigns it just before showAdAndNavigate runs,
     * and it must be set before any ad path reaches openNextActivity.
     */
    private Intent nextIntent;


    /**
     * Loads a Google full-screen ad and shows it as soon as it arrives. A failure at load or at
     * show logs the failed event and falls back to showInterstitialAd, so a double failure reaches
     * openNextActivity through that method's onError. A dismissal opens the next screen directly.
     */
    private void showRewardedAd() {
        // The shared dialog stays up during the network load. Each load callback below dismisses
        // it before moving on.
        AppUtils.showLoadingDialog(SaveActivity.this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The index AppUtils.googleRewardedIndex must be within SpleshActivity.googleRewardedIds,
        // or get throws IndexOutOfBoundsException before any load starts.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                rewardedAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                AppUtils.loadingDialog.dismiss();
                // Falls back to the com.facebook.ads interstitial, which shows the loading dialog
                // again for its own load.
                showInterstitialAd();
            }



            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                rewardedAd = ad;

                // Handles a null ad inside the success callback with the same fallback as a load
                // failure.
                if(rewardedAd == null) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    showInterstitialAd();

                } else {
                    // show() is called before the content callback is attached on the following
                    // lines. Navigation is then decided by that callback, not by this branch.
                    rewardedAd.show(SaveActivity.this);
                    AppUtils.loadingDialog.dismiss();

                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Navigation waits for dismissal, so the user leaves the ad straight
                            // into nextIntent and this screen finishes.
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                            openNextActivity();
                        }



                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // A show failure is treated like a load failure: the com.facebook.ads
                            // interstitial is tried next, and its dialog replaces this one.
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            showInterstitialAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clears only the field once the ad is on screen. The callback object
                            // is set on the ad itself, so it still receives the dismissal later.
                            rewardedAd = null;
                        }
                    });
                }
            }
        });
    }



    /**
     * Builds a com.facebook.ads interstitial through AdHelper with the id at
     * AppUtils.facebookInterstitialIndex and starts loading it. On an error, on a load that left
     * no usable ad, and on a dismissal, the listener opens the next screen. A successful load only
     * shows the ad.
     */
    private void showInterstitialAd() {
        interstitialAd = AdHelper.getInstance().createInterstitialAd(this,SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(SaveActivity.this);

        com.facebook.ads.InterstitialAdListener interstitialAdListener=new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Guarded against a null field. The ad is destroyed before its reference is
                // dropped.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                // The dialog shown right after loadAd is closed here and in both onAdLoaded
                // branches, so no load outcome leaves it open.
                AppUtils.loadingDialog.dismiss();
                openNextActivity();
            }

            @Override
            public void onAdLoaded(Ad ad) {


                // Tests isAdLoaded as well as null, so a callback without a ready ad still leads
                // to the next screen instead of leaving the user on the loading dialog.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    openNextActivity();
                } else {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click only logs an event. Navigation still waits for onInterstitialDismissed.
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);



            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroyed and released before navigating, so a later showInterstitialAd call
                // starts from a new object.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                openNextActivity();

            }
        };

        // The listener is attached through AdHelper only after loadAd was called near the top of
        // this method.
        AdHelper.setInterstitialListener(interstitialAd,interstitialAdListener);
    }

    /**
     * Returns true when both storage permissions are held, and always returns true before Android
     * M, where they are granted at install. When either permission is missing, it requests both
     * with code 100 and returns false, so the calling share handler takes its else branch for that
     * click.
     */
    private boolean checkStoragePermission(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            requestPermissions(storagePermissions,100);
            return false;

        }else {
            return true;
        }
    }

    /**
     * Requests the same two permissions with request code 23. The share handlers call it whenever
     * checkStoragePermission returned false.
     */
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(SaveActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    }
    /**
     * Starts nextIntent and finishes this activity, so pressing back on the next screen does not
     * return here. Every ad path and every no-ad branch of showAdAndNavigate ends here.
     */
    public void openNextActivity(){
        startActivity(nextIntent);
        finish();
    }

    // Shows an interstitial or rewarded ad depending on the click count and remote settings, otherwise opens the next screen
    public void showAdAndNavigate() {

        AppUtils.increaseClickCount(this);
        // The count is bumped before this test, so the first click is checked as 1. With
        // adInterval 3, clicks 3, 6 and 9 reach the ad branch and every other click goes straight
        // to the next screen. adInterval must not be zero, because % by zero throws
        // ArithmeticException; facebookAdInterval and googleAdInterval carry the same rule
        // where they are used.
        if(AppUtils.clickCount % SpleshActivity.adInterval == 0) {

            // With both locks at 0 the mixed rule below may apply. With either lock non-zero, only
            // the adNetwork choice at the end is used.
            if(SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {

                // This mixing branch runs only when every click is an ad click and neither
                // sub-frequency is 1. Example with facebookAdInterval 2 and googleAdInterval
                // 3: click 6 shows the rewarded ad, clicks 2 and 4 show the interstitial, click 3
                // shows the rewarded ad, and clicks 1 and 5 open the next screen.
                if(SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {

                    // Rewarded wins when both frequencies divide the count. If googleRewardedStatus is
                    // not "0" on such a click, the next test still shows the interstitial.
                    if(AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardedAd();
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showInterstitialAd();
                    } else {
                        if (SpleshActivity.googleRewardedStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                            showRewardedAd();
                        } else {
                            openNextActivity();
                        }
                    }

                } else {

                    // Runs when the mixed rule does not apply. String.matches with "0", "1" or "2"
                    // is a regex that must match the whole value, so it acts as an exact
                    // comparison. An adNetwork of "1" with a disabled interstitial opens the next
                    // screen and never tries the rewarded ad.
                    if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                        showInterstitialAd();
                    } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardedAd();
                    } else {
                        openNextActivity();
                    }
                }
            } else {


                // Same network choice as above. It applies whenever a lock is non-zero, whatever
                // the sub-frequencies are.
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showInterstitialAd();
                } else if(SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showRewardedAd();
                } else {
                    openNextActivity();
                }
            }

        } else {
            openNextActivity();
        }
    }

    @Override
    public void onBackPressed() {
        previewView=null;
        // Makes the close button and the watermark on CreatPostActivity visible again before
        // returning there. finish() is called directly instead of super.onBackPressed().
        CreatPostActivity.closeImageView.setVisibility(View.VISIBLE);
        CreatPostActivity.watermarkLayout.setVisibility(View.VISIBLE);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created only for what its constructor does. The instance is not kept.
        new AnalyticsTracker(SaveActivity.this);


        // All setup below runs only with a network, including the banner, the preview and all five
        // click listeners. Without a network the icons get no listeners and do nothing when
        // tapped.
        if(AppUtils.isNetworkAvailable(SaveActivity.this)){
            // Ad setup and index selection run before the SpleshActivity id lists are indexed
            // below with AppUtils' index fields.
            AppUtils.initAds();
            AppUtils.initAdIndexes();
            // banner Code
            bannerAdsCard = findViewById(R.id.BannerAdsCardView);

            // At most one banner source is set up, picked by adNetwork. Any value other than "1"
            // or "2" loads no banner.
            if(SpleshActivity.adNetwork.matches("1")) {

                // The native banner loads only when its status is exactly "0". Any other status
                // leaves the banner area without an ad.
                if(SpleshActivity.facebookNativeBannerStatus.matches("0")) {

                    nativeAdLayout = findViewById(R.id.NativeBannerAdLayout);

                    AdHelper.loadNativeBannerAd(SaveActivity.this, nativeAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerAdsCard);
                }
            } else if(SpleshActivity.adNetwork.matches("2")) {

                if(SpleshActivity.adManagerBannerStatus.matches("0")) {

                    FrameLayout adContainer = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                    // The Ad Manager banner view is built in code with the id at
                    // adManagerBannerIndex. The container is emptied first so it holds only this
                    // view.
                    AdManagerAdView adManagerBannerView = new AdManagerAdView(this);
                    adManagerBannerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                    adManagerBannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                    adContainer.removeAllViews();
                    adContainer.addView(adManagerBannerView);
                    BannerAdHelper.loadBannerAd(SaveActivity.this, adManagerBannerView, bannerAdsCard);

                }
            }

            previewView =null;
            // Takes the post layout from CreatPostActivity's static field and reads its drawing
            // cache as the bitmap that is both previewed and shared. mainLayout must be non-null
            // when this activity starts.
            previewView =(CreatPostActivity.mainLayout);
            previewView.setDrawingCacheEnabled(true);
            previewView.buildDrawingCache();
            previewView.getDrawingCacheBackgroundColor();
            previewBitmap= previewView.getDrawingCache();
            previewImage=findViewById(R.id.priviewIMG);
            previewImage.setImageBitmap(previewBitmap);

            whatsappShareImage=findViewById(R.id.whatsappshareImageview);
            facebookShareImage=findViewById(R.id.fbshareImageview);
            instagramShareImage=findViewById(R.id.instashareImageview);
         moreShareImage=findViewById(R.id.moreshareImageview);
            homeImage=findViewById(R.id.homeImageview);



            // Every icon gets the same background resource. The cast requires mainmenuanimation to
            // be an animation-list drawable, or ClassCastException is thrown.
            whatsappShareImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) whatsappShareImage.getBackground();
            animationDrawable.start();
            facebookShareImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) facebookShareImage.getBackground();
            animationDrawable.start();
            instagramShareImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) instagramShareImage.getBackground();
            animationDrawable.start();
            moreShareImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) moreShareImage.getBackground();
            animationDrawable.start();
            homeImage.setBackgroundResource(R.drawable.mainmenuanimation);
            animationDrawable = (AnimationDrawable) homeImage.getBackground();
            animationDrawable.start();

        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the home icon navigates. It picks MainActivity and lets showAdAndNavigate
                // decide whether an ad plays first.
                nextIntent = new Intent(SaveActivity.this, MainActivity.class);
                showAdAndNavigate();

            }
        });

            whatsappShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four share listeners repeat the same steps: permission check, PNG write,
                    // insert through AppUtils, then a send intent. Only the intent differs between
                    // them.
                    if(checkStoragePermission()){
                        // From API 30 on, the folder sits under the public Downloads directory. On
                        // Q and earlier it sits under the external storage root.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            // A failed mkdirs is not reported. The exists() test below then skips
                            // the write, and shareFile still names the folder.
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    // Scaled to its own width and height, so the copy keeps the
                                    // same pixels. Filter false keeps it unsmoothed.
                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality argument 0 is ignored. The
                                    // whole image is encoded into memory before any file is
                                    // opened.
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    // Each share writes a new file named by the current time in
                                    // milliseconds with a .png ending. Older files in .Share are
                                    // not removed here.
                                    shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + millis + (".png"));
                                    try {

                                        // On an IOException the file is deleted, so the MediaStore
                                        // insert below has nothing to add and the share stops.
                                        shareFile.createNewFile();
                                        // The finally block closes the stream even when write or
                                        // flush throws. That IOException is then caught by the
                                        // outer handler.
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                // Any other exception is printed, and the handler still continues
                                // to the insert step with the current shareFile.
                                e.printStackTrace();
                            }

                        }else {


                            // Same steps as the branch above, rooted at
                            // getExternalStorageDirectory for Q and earlier.
                            shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share/" +  millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }




                        // On a null URI the click ends here and no share intent is sent.
                        Uri imageURI = AppUtils.insertImageForShare(SaveActivity.this, shareFile, Toast.LENGTH_LONG);
                        if (imageURI == null) {
                            return;
                        }


                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // setPackage limits the send to that one package, so the chooser offers
                        // only that app.
                        shareIntent.setPackage("com.whatsapp");
                        // Caption built from the store link for getPackageName() at the start and
                        // end, the app name from resources, and fixed promotional text. The
                        // more-share handler builds the same string.
                        String text = "\n\n http://play.google.com/store/apps/details?id="+ getPackageName() + "\n\n\uD83D\uDD8B *" + getString(R.string.app_name) + "* \uD83D\uDD8B\n" +
                                "\n" +
                                "हर दिन अपने दोस्तों और परिवार को श्रेष्ठ शायरी भेजें \n" +
                                "\n" +
                                "1. शायरी टेम्पलेट को संपादित करें\n" +
                                "2. 2000+ शायरी टेम्पलेट\n" +
                                "3. 20+ शायरी श्रेणियां\n" +
                                "4. शायरी का नवीनतम संग्रह\n" +
                                "\n" +
                               "हर रोज नई और नवीनतम शायरी सुनने के लिए इस ऐप को इंस्टॉल करें| यदि आप इस ऐप को पसंद करते हैं तो हमें 5 स्टार \u2B50\u2B50\u2B50\u2B50\u2B50 रेटिंग दें और इस ऐप की समीक्षा \uD83D\uDD8B\uFE0F \uD83D\uDCD6 करें।\n\n http://play.google.com/store/apps/details?id="+ getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                        shareIntent.setType("image/*");
                        // Grants the receiving app read access to imageURI, which it needs to open
                        // the shared image.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent,"Share Shayari"));

                    }else {
                        // After a denied check the click does nothing more. Sharing happens on a
                        // later tap once permission is granted.
                        requestStoragePermission();
                    }


                }
            });


            facebookShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkStoragePermission()) {

                        // Same write steps as the first share handler. The only difference is the
                        // intent built after the insert.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {


                            shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share/" +  millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }



                        Uri imageURI = AppUtils.insertImageForShare(SaveActivity.this, shareFile, Toast.LENGTH_LONG);
                        if (imageURI == null) {
                            return;
                        }
                        // Created with ACTION_VIEW, but setAction below replaces it, so the intent
                        // sent is ACTION_SEND with an image type and a fixed caption.
                        Intent fbIntent = new Intent(Intent.ACTION_VIEW);
                        fbIntent.setType("image/*");
                        fbIntent.setAction(Intent.ACTION_SEND);
                        fbIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                        fbIntent.putExtra(Intent.EXTRA_TEXT, "All in One Shayari");
                        fbIntent.setPackage("com.facebook.katana");
                        fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If startActivity throws ActivityNotFoundException, a toast is shown
                        // instead of a chooser.
                        try {
                            startActivity(Intent.createChooser(fbIntent, "Share images..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(SaveActivity.this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                        }



                    }else {
                        requestStoragePermission();
                    }
                }
            });

            instagramShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkStoragePermission()){
                        // Same write steps again. The result goes into a send intent limited to
                        // the package set below.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {


                            shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share/" +  millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        Uri imageURI = AppUtils.insertImageForShare(SaveActivity.this, shareFile, Toast.LENGTH_LONG);
                        if (imageURI == null) {
                            return;
                        }
                        // Built like the previous handler's intent: ACTION_VIEW is replaced by
                        // ACTION_SEND, with the URI, a fixed caption and read permission.
                        Intent instagramIntent = new Intent(Intent.ACTION_VIEW);
                        instagramIntent.setType("image/*");
                        instagramIntent.setAction(Intent.ACTION_SEND);
                        instagramIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                        instagramIntent.putExtra(Intent.EXTRA_TEXT, "All in One Shayari");
                        instagramIntent.setPackage("com.instagram.android");
                        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(Intent.createChooser(instagramIntent, "Share images..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(SaveActivity.this, "Please Install Instagram", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        requestStoragePermission();
                    }
                }
            });


            moreShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkStoragePermission()){
                        // Same write steps as the other handlers. Only the intent that follows
                        // differs.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {


                            shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share");
                            if (!shareFile.exists()) {
                                shareFile.mkdirs();
                            }

                            try {

                                if (shareFile.exists()) {

                                    Bitmap shareBitmap = Bitmap.createScaledBitmap(previewBitmap, previewBitmap.getWidth(), previewBitmap.getHeight(), false);

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

                                    long millis = System.currentTimeMillis();

                                    shareFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share/" +  millis + (".png"));
                                    try {

                                        shareFile.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(shareFile);
                                        try {
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                        } finally {
                                            fo.close();
                                        }

                                    } catch (IOException e) {
                                        shareFile.delete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        Uri imageURI = AppUtils.insertImageForShare(SaveActivity.this, shareFile, Toast.LENGTH_LONG);
                        if (imageURI == null) {
                            return;
                        }



                        Intent shareIntent = new Intent();
                        // No setPackage here, so the chooser lists every app that accepts an image
                        // send, with the same caption as the first handler.
                        shareIntent.setAction(Intent.ACTION_SEND);
                        String text = "\n\n http://play.google.com/store/apps/details?id="+ getPackageName() + "\n\n\uD83D\uDD8B *" + getString(R.string.app_name) + "* \uD83D\uDD8B\n" +
                                "\n" +
                                "हर दिन अपने दोस्तों और परिवार को श्रेष्ठ शायरी भेजें \n" +
                                "\n" +
                                "1. शायरी टेम्पलेट को संपादित करें\n" +
                                "2. 2000+ शायरी टेम्पलेट\n" +
                                "3. 20+ शायरी श्रेणियां\n" +
                                "4. शायरी का नवीनतम संग्रह\n" +
                                "\n" +
                                "हर रोज नई और नवीनतम शायरी सुनने के लिए इस ऐप को इंस्टॉल करें| यदि आप इस ऐप को पसंद करते हैं तो हमें 5 स्टार \u2B50\u2B50\u2B50\u2B50\u2B50 रेटिंग दें और इस ऐप की समीक्षा \uD83D\uDD8B\uFE0F \uD83D\uDCD6 करें।\n\n http://play.google.com/store/apps/details?id="+ getPackageName();

                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent,"Share Shayari"));

                    }else {
                        requestStoragePermission();
                    }
                }
            });


        }else {
            // Reached only when AppUtils reports no network at creation time. The screen is not
            // rebuilt if a connection appears later.
            AppUtils.showNoInternetDialog(SaveActivity.this);
        }



    }



    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground 500 ms after pausing. new Handler() binds to the
        // calling thread's looper, which is the main thread here.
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

        // Sets the flag back to true 1000 ms after resuming. The two delays are posted separately
        // and the last one to run decides the stored value. For example, a pause at 0 ms and a
        // resume at 100 ms store false at 500 ms, then true at 1100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }
}
