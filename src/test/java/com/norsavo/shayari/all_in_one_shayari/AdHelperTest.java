/*
 * Checks the ad and analytics helpers under Robolectric when no ad is served: an analytics event
 * reaches the log, an interstitial listener set after loading still hears the failure, native and
 * banner cards stay hidden, and a rewarded load without an ad opens a dialog. Each test idles the
 * main looper before it asserts, so that callbacks queued there have already run.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void applicationStartsTheAnalyticsWithLogging() {
        // The test expects the application to be MyApplication, and one analytics event to give
        // exactly one log line under the tag Analytics.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }

    @Test
    public void listenerSetAfterLoadHearsThatNoAdCame() {
        final StringBuilder heard = new StringBuilder();
        InterstitialAd interstitialAd = AdHelper.getInstance().createInterstitialAd(activity, "placement");
        // The listener is attached only after loadAd, so the test shows that a late listener still
        // gets the result.
        interstitialAd.loadAd();
        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                heard.append("displayed ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                heard.append("dismissed ");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                heard.append("error ");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                heard.append("loaded ");
            }

            @Override
            public void onAdClicked(Ad ad) {
                heard.append("clicked ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                heard.append("impression ");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback is expected: the error, with no load, display or impression.
        assertEquals("error ", heard.toString());
    }

    @Test
    public void cardsStayHiddenWhenNoAdComes() {
        CardView nativeCard = new CardView(activity);
        CardView bannerCard = new CardView(activity);

        AdHelper.loadNativeBannerAd(activity, new NativeAdLayout(activity, null), "placement", nativeCard);
        BannerAdHelper.loadBannerAd(activity, new AdManagerAdView(activity), bannerCard);
        // Runs the queued main-looper work so both ad loads have reported before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, nativeCard.getVisibility());
        assertEquals(View.GONE, bannerCard.getVisibility());
    }

    @Test
    public void rewardedLoadWithoutAnAdOpensTheFacebookRewardDialog() {
        MainActivityTest.goOffline();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreatePostFragment fragment = new CreatePostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A loading dialog is shown first; the assert then needs the latest dialog to be another
        // one, the one holding TimerTextview.
        AppUtils.showLoadingDialog(host);

        // onAdLoaded is called directly with a null ad, the case of a load that brought nothing.
        new RewardedLoadCallback(fragment, 0).onAdLoaded(null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.TimerTextview) != null);
    }
}
