/*
 * Robolectric tests for SelectBGActivity, the background picker. They share the static switches
 * and helpers of CreatePostFragmentTest: target, slowServer and hold let a test hold back or fail
 * chosen replies, while row, waitFor, repliesHandled and adSettings drive the list and the ad
 * setup. A chosen background is handed back as RESULT_OK, with its URL in the static
 * CreatPostActivity.imageUrl. Teardown goes through CreatePostFragmentTest's own stopServer.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectBackground;

import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.adEvents;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.adSettings;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.repliesHandled;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.row;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SelectBGActivityTest {

    /**
     * Set by backgrounds() or by the test itself, so the assertions can reach the activity.
     */
    private SelectBGActivity activity;

    /**
     * Starts a plain server, builds the activity and waits until the adapter has stopped loading,
     * then returns the list.
     */
    private RecyclerView backgrounds() throws Exception {
        ApiClient.baseUrl = ApiServer.start(0);
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.TemplateRecyclerView);
        // loading is the adapter's own flag; once it is false, the first reply has been handled.
        waitFor(() -> !((SelectBGActivity.TemplateAdapter) list.getAdapter()).loading);
        return list;
    }

    @After
    public void stopServer() {
        new CreatePostFragmentTest().stopServer();
    }

    @Test
    public void failedCategoriesOfferRefreshAndAFailedPageLetsGo() throws Exception {
        // slowServer relays to target, and target is a server that has already been stopped, so
        // the category request fails and the refresh dialog appears.
        CreatePostFragmentTest.target = ApiServer.start(0);
        ApiServer.stop(); // nothing answers there
        ApiClient.baseUrl = CreatePostFragmentTest.slowServer();
        CreatePostFragmentTest.hold = true;
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.TemplateRecyclerView);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog categoriesFailed = (AlertDialog) ShadowDialog.getLatestDialog();

        // A live target before Refresh, so the retried category request is answered.
        CreatePostFragmentTest.target = ApiServer.start(0);
        row(list, 4); // every placeholder on screen before any category is chosen: a page is asked for
        repliesHandled(); // its reply is dropped, as no category is chosen
        // Refresh asks for the categories again, and the first category's first page follows.
        categoriesFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !((SelectBGActivity.TemplateAdapter) list.getAdapter()).loading); // its page 2 is held
        // Stopping the server and releasing the hold makes the held page 2 fail; the spinner must
        // be gone afterwards.
        ApiServer.stop();
        CreatePostFragmentTest.hold = false;
        waitFor(() -> activity.findViewById(R.id.Progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void freeBackgroundIsReturned() throws Exception {
        adSettings("2", 2);
        RecyclerView list = backgrounds();

        row(list, 0).performClick(); // tap 1: no ad

        assertTrue(activity.isFinishing());
        // The result is OK, and the shared image URL is the one of the tapped template.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(((SelectBGActivity.TemplateAdapter) list.getAdapter()).templates.get(0).getImageUrl(),
                CreatPostActivity.imageUrl);
    }

    @Test
    public void premiumBackgroundIsReturnedAfterTheRewardGate() throws Exception {
        adSettings("2", 1);
        RecyclerView list = backgrounds();

        // A premium background opens the reward dialog instead of returning at once.
        row(list, 3).performClick(); // the premium one of "Nature"
        ShadowDialog.getLatestDialog().findViewById(R.id.watchvideoButton).performClick();
        // Google's rewarded ad reports no ad: the countdown dialog stands in.
        waitFor(() -> adEvents().contains(AppUtils.googleRewardedFailedEvent));
        View unlock = ShadowDialog.getLatestDialog().findViewById(R.id.CancelCardView);
        assertFalse(activity.isFinishing());
        // Twenty simulated seconds let the countdown run out before the unlock card is tapped;
        // until then the activity must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        unlock.performClick();

        // Only after the countdown and the unlock does the premium template's URL come back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(((SelectBGActivity.TemplateAdapter) list.getAdapter()).templates.get(3).getImageUrl(),
                CreatPostActivity.imageUrl);
    }
}
