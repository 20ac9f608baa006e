/*
 * Robolectric tests for OurAppActivity opened with an "Exit" int extra of 1 or 2: the slider opens
 * MainActivity, the No card opens MainActivity and asks for an interstitial only on every
 * adInterval-th tap, the Yes card just finishes, and an app tile opens its store page. setUp
 * serves a one-app list and sets the static SpleshActivity ad fields, and the server is stopped
 * after each test. All of this is static state, so it carries over between the activities built
 * inside one test.
 */
package com.norsavo.shayari.all_in_one_shayari.OurADS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ncorti.slidetoact.SlideToActView;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.MainActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OurAppActivityTest {

    @Before
    public void setUp() throws Exception {
        // One app in the served JSON, so the grid should end up with exactly one tile.
        SpleshActivityTest.serve("[{\"name\": \"One\", \"packageId\": \"com.example.one\"}]");
        // Facebook interstitials on every second counted tap; the stand-in reports no ad.
        SpleshActivity.adNetwork = "1";
        SpleshActivity.adInterval = 2;
        SpleshActivity.primaryAdLock = 1;
        SpleshActivity.facebookInterstitialStatus = "0";
        SpleshActivity.facebookInterstitialIds = new ArrayList<>(Collections.singletonList("stub-fb-interstitial-1"));
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Builds the activity with an explicit intent carrying the exit mode; 2 is the value
     * MainActivity's exit button passes.
     */
    private static OurAppActivity open(int exit) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OurAppActivity.class).putExtra("Exit", exit);
        return Robolectric.buildActivity(OurAppActivity.class, intent).setup().get();
    }

    @Test
    public void sliderOpensMain() throws Exception {
        OurAppActivity activity = open(1);
        SlideToActView slider = activity.findViewById(R.id.sliderButton);

        // Calls the slider's completion callback directly instead of simulating a drag.
        slider.getOnSlideToActAnimationEventListener().onSlideCompleteAnimationEnded(slider);

        assertEquals(MainActivity.class.getName(), SpleshActivityTest.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void noAsksForAnAdOnlyOnEveryAdIntervalthTapAndAlwaysOpensMain() throws Exception {
        // Each pass builds a new activity, yet the second tap is still expected to ask for an ad,
        // so the tap count must outlive each activity instance.
        for (int tap = 1; tap <= 2; tap++) {
            // Clearing the static dialog stops a dialog left from an earlier pass from passing the
            // check.
            AppUtils.loadingDialog = null;
            OurAppActivity activity = open(2);

            activity.findViewById(R.id.CardviewNoText).performClick();

            assertEquals(MainActivity.class.getName(), SpleshActivityTest.nextStarted(activity).getComponent().getClassName());
            // Only an asked-for ad puts up the loading dialog.
            assertEquals(tap == 2, AppUtils.loadingDialog != null);
        }
    }

    @Test
    public void yesCloses() {
        OurAppActivity activity = open(2);

        activity.findViewById(R.id.CardviewYesText).performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appTileOpensItsStorePage() throws Exception {
        OurAppActivity activity = open(1);
        RecyclerView grid = activity.findViewById(R.id.OurAppADSRecycleview);
        // The app list arrives from a network reply, so this polls up to 500 times with 10 ms
        // sleeps, about five seconds of real time, until the adapter reports one item.
        for (int i = 0; i < 500 && grid.getAdapter().getItemCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle lets the layout create the tile's view, so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();

        grid.getChildAt(0).performClick();

        assertEquals("https://play.google.com/store/apps/details?id=com.example.one",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
