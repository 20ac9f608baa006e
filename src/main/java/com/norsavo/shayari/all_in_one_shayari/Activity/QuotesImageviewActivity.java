/*
 * Shows one quote image, loaded from a URL passed in the starting intent, with a download button
 * and a share button. A download tap checks storage permission and then calls showAdThenSave,
 * which uses the shared click count and the remote settings held in SpleshActivity statics to show
 * an ad first or to save at once. Each ad path ends in downloadAndSaveImage, whether the ad is
 * dismissed or fails; a failed rewarded load falls back to the interstitial before saving. Saving
 * and sharing both fetch the image again over HTTP on a background thread and write a timestamped
 * PNG to external storage, and the share path then opens a share chooser. onCreate also picks a
 * banner ad network, and onPause and onResume post delayed updates to a shared foreground flag.
 */
package com.norsavo.shayari.all_in_one_shayari.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import com.norsavo.shayari.all_in_one_shayari.Constants;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QuotesImageviewActivity extends AppCompatActivity {

    /**
     * Found in onCreate only when the network is available; the last two act as the share and
     * download buttons and have animated backgrounds.
     */
    private ImageView quotesImageView, downloadImageView, whatsappShareImageView;
    /**
     * Read from the "QUOTESIMAGEURL" extra in onCreate. Glide displays this address, and
     * buildImageUrl turns the same string into the URL that both tasks download.
     */
    private String quotesImageUrl;
    /**
     * Made visible by each task's onPreExecute and hidden again in its onPostExecute, whether or
     * not the download produced a bitmap.
     */
    private ProgressBar progressBar;
    /**
     * Both button backgrounds go through this field, so after onCreate it holds the download
     * button's animation.
     */
    private AnimationDrawable animation;
    /**
     * Assigned only when adNetwork is "1" and facebookNativeBannerStatus is "0".
     */
    private NativeAdLayout nativeBannerAdLayout;
    /**
     * A new instance is created on each showInterstitialAd call; it is destroyed and set to null
     * on dismissal or on error.
     */
    private InterstitialAd interstitialAd;
    private CardView bannerAdsCardView;
    /**
     * Holds a Google full-screen interstitial object that is loaded with an id from
     * googleRewardedIds.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd rewardedAd;

    /**
     * Saving waits for this asynchronous flow. The image is saved after the ad is dismissed, while
     * a failed load or failed show hands over to showInterstitialAd, whose own failure paths also
     * end in a save.
     */
    private void showRewardedAd() {
        AppUtils.showLoadingDialog(QuotesImageviewActivity.this);
        int index = AppUtils.googleRewardedIndex;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad id is chosen by AppUtils.googleRewardedIndex, which must be a valid index into
        // SpleshActivity.googleRewardedIds. It is set in onCreate by initAdIndexes.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(QuotesImageviewActivity.this, SpleshActivity.googleRewardedIds.get(index), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                rewardedAd = ad;

                // A null ad is handled like a load failure: the failure is logged, the dialog is
                // closed and the Facebook interstitial is tried next.
                if (rewardedAd == null) {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    showInterstitialAd();
                } else {
                    rewardedAd.show(QuotesImageviewActivity.this);

                    AppUtils.loadingDialog.dismiss();

                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal is the only route from this ad straight to saving.
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                            downloadAndSaveImage();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                            // A failure to show gets a second chance through the Facebook
                            // interstitial, and that interstitial's error path still saves, so the
                            // download is not lost.
                            rewardedAd = null;
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            showInterstitialAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field does not unregister this callback; the callback
                            // stays attached to the ad object, so the dismiss handler still runs
                            // later and starts the save.
                            rewardedAd = null;
                        }
                    });
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Same fallback as the null branch: log the failure, close the loading dialog,
                // then try the interstitial.
                rewardedAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                AppUtils.loadingDialog.dismiss();
                showInterstitialAd();
            }
        });
    }

    /**
     * Builds a fresh interstitial through AdHelper, using the placement id at
     * facebookInterstitialIndex. Every listener path except display, click and impression ends in
     * downloadAndSaveImage, so the save runs after a dismissal, an error or a load without a ready
     * ad.
     */
    private void showInterstitialAd() {
        int index = AppUtils.facebookInterstitialIndex;
        interstitialAd = AdHelper.getInstance().createInterstitialAd(QuotesImageviewActivity.this, SpleshActivity.facebookInterstitialIds.get(index));
        interstitialAd.loadAd();
        // The loading dialog stays up while the ad loads and is closed in onAdLoaded or onError.
        AppUtils.showLoadingDialog(QuotesImageviewActivity.this);

        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                // Nulled after destroy so that onError's null check and onAdLoaded's check see
                // that the ad is gone.
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                downloadAndSaveImage();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                downloadAndSaveImage();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // After show, the save waits for onInterstitialDismissed.
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();

                } else {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    downloadAndSaveImage();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Both storage permissions; hasStoragePermission requests them under request code 100.
     */
    final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * On API 23 and above, if either permission is missing, this starts a permission request
     * itself and returns false. Below API 23 it returns true without checking. The click listeners
     * do not retry after a request, so the user must tap again once the permissions are granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(storagePermissions, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the same two permissions under request code 23 through ActivityCompat.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    }

    /**
     * Downloads the bitmap in doInBackground off the main thread, then writes the PNG and shows a
     * toast in onPostExecute on the main thread.
     */
    private class SaveImageTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(URL... urls) {
            // Only the first URL argument is read; callers pass one URL from buildImageUrl.
            URL imageUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) imageUrl.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                try {
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null reaches onPostExecute just like the IOException path does.
                    return BitmapFactory.decodeStream(bufferedInputStream);
                } finally {
                    // The inner finally closes the stream even if decoding throws, and the outer
                    // finally disconnects the connection on success and on IOException alike.
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The spinner is hidden before the null check, so a failed download hides it too and
            // then ends with no toast at all.
            progressBar.setVisibility(View.INVISIBLE);
            if (bitmap != null) {
                // Above API 29 the folder is under the public Downloads directory; at API 29 and
                // below it is under the root of external storage. The extra "/" after
                // File.separator gives a doubled slash, which java.io.File collapses to a single
                // separator.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/Quotes");
                    if (!dir.exists()) {
                        // The result of mkdirs is ignored. The exists() check below is what guards
                        // the write, so if the folder cannot be created nothing is written and no
                        // toast appears.
                        dir.mkdirs();
                    }
                    try {
                        if (dir.exists()) {

                            // The target width and height equal the source's, so the pixel
                            // dimensions stay unchanged.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 0 has no effect; the whole
                            // image is encoded in memory before the file is opened.
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                            // The file name is the current time in milliseconds, for example
                            // <millis>.png under the Quotes folder.
                            long currentTimeMillis = System.currentTimeMillis();
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/Quotes/" + currentTimeMillis + ".png");
                            try {
                                // The boolean result is ignored; FileOutputStream creates the file
                                // or truncates it in any case.
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                try {
                                    fo.write(bytes.toByteArray());
                                    fo.flush();
                                } finally {
                                    // Closing in finally releases the file handle when write or
                                    // flush throws; the catch below then deletes the partial file
                                    // and shows "Save failed".
                                    fo.close();
                                }
                                Toast.makeText(QuotesImageviewActivity.this, "Save", Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                file.delete();
                                Toast.makeText(QuotesImageviewActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    // Same steps as the branch above, but rooted at external storage for API 29
                    // and below.
                    File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/Quotes");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {
                        if (dir.exists()) {

                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                            long currentTimeMillis = System.currentTimeMillis();
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/Quotes/" + currentTimeMillis + ".png");
                            try {
                                file.createNewFile();
                                FileOutputStream fo = new FileOutputStream(file);
                                try {
                                    fo.write(bytes.toByteArray());
                                    fo.flush();
                                } finally {
                                    fo.close();
                                }
                                Toast.makeText(QuotesImageviewActivity.this, "Save", Toast.LENGTH_SHORT).show();

                            } catch (IOException e) {
                                file.delete();
                                Toast.makeText(QuotesImageviewActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Downloads the same way as SaveImageTask, but writes into a ".Share" folder whose leading dot
     * marks it hidden, then shares the file instead of showing a toast.
     */
    private class ShareImageTask extends AsyncTask<URL, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(URL... urls) {
            URL imageUrl = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) imageUrl.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                try {
                    return BitmapFactory.decodeStream(bufferedInputStream);
                } finally {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            progressBar.setVisibility(View.INVISIBLE);
            if (bitmap != null) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File fileSave;
                    // Built from the same prefix as the save path, with "/.Share" in place of
                    // "/Quotes".
                    String directoryName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share";
                    fileSave = new File(directoryName);
                    if (!fileSave.exists()) {
                        fileSave.mkdirs();
                    }
                    try {
                        if (fileSave.exists()) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                            long currentTimeMillis = System.currentTimeMillis();
                            // fileSave now points at the timestamped PNG that is handed to
                            // insertImageForShare below.
                            fileSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + currentTimeMillis + ".png");
                            try {
                                fileSave.createNewFile();
                                FileOutputStream fo = new FileOutputStream(fileSave);
                                try {
                                    fo.write(bytes.toByteArray());
                                    fo.flush();
                                } finally {
                                    fo.close();
                                }

                            } catch (IOException e) {
                                // A failed write deletes the file but shows no toast, and
                                // execution continues to the share step.
                                fileSave.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // insertImageForShare turns the saved file into a Uri; a null result returns
                    // before the intent is built, so no chooser opens.
                    Uri uri = AppUtils.insertImageForShare(QuotesImageviewActivity.this, fileSave, Toast.LENGTH_SHORT);
                    if (uri == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The text puts the store link, built from getPackageName(), before and after
                    // a fixed escaped message.
                    intent.putExtra(Intent.EXTRA_TEXT, "\n\n http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n \uD83D\uDD8B *All In One Shayari* \uD83D\uDD8B\n\n \u0939\u0930 \u0930\u094B\u091C \u0928\u0908 \u0914\u0930 \u0928\u0935\u0940\u0928\u0924\u092E \u0936\u093E\u092F\u0930\u0940 \u0938\u0941\u0928\u0928\u0947 \u0915\u0947 \u0932\u093F\u090F \u0907\u0938 \u0910\u092A \u0915\u094B \u0907\u0902\u0938\u094D\u091F\u0949\u0932 \u0915\u0930\u0947\u0902|\n\n \u0939\u0930 \u0926\u093F\u0928 \u0905\u092A\u0928\u0947 \u0926\u094B\u0938\u094D\u0924\u094B\u0902 \u0914\u0930 \u092A\u0930\u093F\u0935\u093E\u0930 \u0915\u094B \u0936\u094D\u0930\u0947\u0937\u094D\u0920 \u0936\u093E\u092F\u0930\u0940 \u092D\u0947\u091C\u0947\u0902 \n\n \uD83D\uDD8B\uFE0F\uD83D\uDC9E\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    // Grants the receiving app read access to the content Uri passed in
                    // EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // createChooser shows the app picker on every share, even when the user has
                    // set a default target.
                    startActivity(Intent.createChooser(intent, "Share Best Quotes"));

                } else {

                    // Same steps as the branch above, rooted at external storage for API 29 and
                    // below.
                    File fileSave;
                    String directoryName = Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share";
                    fileSave = new File(directoryName);
                    if (!fileSave.exists()) {
                        fileSave.mkdirs();
                    }
                    try {
                        if (fileSave.exists()) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                            long currentTimeMillis = System.currentTimeMillis();
                            fileSave = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/.Share/" + currentTimeMillis + ".png");
                            try {
                                fileSave.createNewFile();
                                FileOutputStream fo = new FileOutputStream(fileSave);
                                try {
                                    fo.write(bytes.toByteArray());
                                    fo.flush();
                                } finally {
                                    fo.close();
                                }

                            } catch (IOException e) {
                                fileSave.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Uri uri = AppUtils.insertImageForShare(QuotesImageviewActivity.this, fileSave, Toast.LENGTH_SHORT);
                    if (uri == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "\n\n http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n \uD83D\uDD8B *All In One Shayari* \uD83D\uDD8B\n\n \u0939\u0930 \u0930\u094B\u091C \u0928\u0908 \u0914\u0930 \u0928\u0935\u0940\u0928\u0924\u092E \u0936\u093E\u092F\u0930\u0940 \u0938\u0941\u0928\u0928\u0947 \u0915\u0947 \u0932\u093F\u090F \u0907\u0938 \u0910\u092A \u0915\u094B \u0907\u0902\u0938\u094D\u091F\u0949\u0932 \u0915\u0930\u0947\u0902|\n\n \u0939\u0930 \u0926\u093F\u0928 \u0905\u092A\u0928\u0947 \u0926\u094B\u0938\u094D\u0924\u094B\u0902 \u0914\u0930 \u092A\u0930\u093F\u0935\u093E\u0930 \u0915\u094B \u0936\u094D\u0930\u0947\u0937\u094D\u0920 \u0936\u093E\u092F\u0930\u0940 \u092D\u0947\u091C\u0947\u0902 \n\n \uD83D\uDD8B\uFE0F\uD83D\uDC9E\n\n http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share Best Quotes"));
                }

            }
        }
    }

    /**
     * Each call creates a new SaveImageTask, because an AsyncTask instance can be executed only
     * once; the button handler and every ad callback reach the save through this method.
     */
    public void downloadAndSaveImage() {
        new SaveImageTask().execute(buildImageUrl());
    }

    // Picks an interstitial or rewarded ad from the click count and remote settings, else saves directly
    public void showAdThenSave() {

        AppUtils.increaseClickCount(QuotesImageviewActivity.this);
        // adInterval, facebookAdInterval and googleAdInterval are used as divisors, so each must
        // be nonzero or the modulo throws ArithmeticException. Ads are considered only on every
        // adInterval-th click; other clicks save at once.
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // When both lock values are 0, the per-click rotation below is allowed; otherwise only
            // adNetwork decides, at the outer else-if chain.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                // With adInterval 1 the click count alone picks the format. For example, with
                // facebookAdInterval 3 and googleAdInterval 5, click 15 gets a rewarded ad,
                // clicks 3 and 6 get an interstitial, click 5 gets a rewarded ad, and click 4
                // saves at once.
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showRewardedAd();
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showInterstitialAd();
                    } else if (SpleshActivity.googleRewardedStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showRewardedAd();
                    } else {
                        downloadAndSaveImage();
                    }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showInterstitialAd();
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showRewardedAd();
                } else {
                    downloadAndSaveImage();
                }
            } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                showInterstitialAd();
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                showRewardedAd();
            } else {
                downloadAndSaveImage();
            }
        } else {
            downloadAndSaveImage();
        }
    }

    /**
     * Returns null and logs the stack trace when the stored string is not a well-formed URL.
     */
    protected URL buildImageUrl() {
        try {
            return new URL(quotesImageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_imageview);

        // Constructed only for its side effects; no reference is kept.
        new AnalyticsTracker(this);

        // The whole screen is set up only when online. Offline, the image is never loaded, the
        // buttons get no listeners, and only the no-internet dialog appears.
        if (AppUtils.isNetworkAvailable(this)) {

            AppUtils.initAds();
            // Sets the indexes that the banner lookups below and the interstitial and rewarded
            // methods use to pick ids from the SpleshActivity lists.
            AppUtils.initAdIndexes();

            bannerAdsCardView = findViewById(R.id.BannerAdsCardView);

            // adNetwork "1" loads a native banner into NativeBannerAdLayout, and "2" builds an Ad
            // Manager banner in code; each needs its status to be "0", and any other value shows
            // no banner.
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    String placementId = SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex);
                    AdHelper.loadNativeBannerAd(this, nativeBannerAdLayout, placementId, bannerAdsCardView);
                }
            } else {

                if (SpleshActivity.adNetwork.matches("2")) {
                    if (SpleshActivity.adManagerBannerStatus.matches("0")) {

                        FrameLayout adViewContainer = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                        AdManagerAdView adManagerBannerView = new AdManagerAdView(QuotesImageviewActivity.this);
                        adManagerBannerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                        adManagerBannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                        // Clears the container before adding, so it ends up holding only the new
                        // banner view.
                        adViewContainer.removeAllViews();
                        adViewContainer.addView(adManagerBannerView);
                        BannerAdHelper.loadBannerAd(QuotesImageviewActivity.this, adManagerBannerView, bannerAdsCardView);
                    }
                }
            }

            // Read before the buttons are wired, since both tasks build their URL from this field.
            quotesImageUrl = getIntent().getStringExtra("QUOTESIMAGEURL");
            quotesImageView = findViewById(R.id.quotesImageview);
            downloadImageView = findViewById(R.id.downloadImageview);
            whatsappShareImageView = findViewById(R.id.whatsappshareImageview);
            progressBar = findViewById(R.id.progressbar);

            // Shows a placeholder until the image arrives and skips Glide's memory cache; disk
            // caching follows Constants.DISK_CACHE_STRATEGY. The save and share tasks download the
            // image again and do not reuse Glide's copy.
            Glide.with(this)
                    .load(quotesImageUrl)
                    .placeholder(R.drawable.image)
                    .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                    .skipMemoryCache(true)
                    .into(quotesImageView);

            // Both buttons share the same animated drawable resource, and each button's animation
            // is started right after it is set.
            whatsappShareImageView.setBackgroundResource(R.drawable.mainmenuanimation);
            animation = (AnimationDrawable) whatsappShareImageView.getBackground();
            animation.start();
            downloadImageView.setBackgroundResource(R.drawable.mainmenuanimation);
            animation = (AnimationDrawable) downloadImageView.getBackground();
            animation.start();

            // Sharing starts its task directly and never passes through showAdThenSave, so only
            // downloads can trigger ads.
            whatsappShareImageView.setOnClickListener(view -> {
                if (hasStoragePermission()) {
                    new ShareImageTask().execute(buildImageUrl());
                } else {
                    requestStoragePermission();
                }
            });

            // Only a download tap increments the shared click count, inside showAdThenSave.
            downloadImageView.setOnClickListener(view -> {
                if (hasStoragePermission()) {
                    showAdThenSave();
                } else {
                    requestStoragePermission();
                }
            });

        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause update is posted 500 ms after onPause and the resume update 1000 ms after
        // onResume. When a pause here and a resume on another screen that uses the same delays
        // happen together, the true value lands 500 ms after the false, so the flag ends true.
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the main thread's looper here, so the shared foreground
                // flag is written on the main thread.
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }
}
