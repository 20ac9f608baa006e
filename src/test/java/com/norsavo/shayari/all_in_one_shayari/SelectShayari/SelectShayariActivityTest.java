/*
 * Robolectric tests for SelectShayariActivity, with a category list on top of a paged shayari
 * list. They check that binding the selected category again keeps its adapter, that a late page of
 * a category the user has left is dropped, that failed category and page requests recover, and
 * that the tapped shayari comes back as RESULT_OK in the static CreatPostActivity.shayariText. The
 * slow relay and hold switch of CreatePostFragmentTest decide which replies are held back or fail,
 * and its stopServer tears everything down after each test.
 */
package com.norsavo.shayari.all_in_one_shayari.SelectShayari;

import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.adSettings;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.slowServer;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.repliesHandled;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.row;
import static com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import com.norsavo.shayari.all_in_one_shayari.CreatePostFragmentTest;
import com.norsavo.shayari.all_in_one_shayari.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SelectShayariActivityTest {

    @After
    public void stopServer() {
        new CreatePostFragmentTest().stopServer();
    }

    /**
     * Waits until the adapter has stopped showing placeholders, which means a first page has
     * arrived, then returns that adapter.
     */
    private static SelectShayariActivity.ShayariAdapter shown(RecyclerView shayaris) throws Exception {
        waitFor(() -> !((SelectShayariActivity.ShayariAdapter) shayaris.getAdapter()).showPlaceholders);
        return (SelectShayariActivity.ShayariAdapter) shayaris.getAdapter();
    }

    @Test
    public void rebindKeepsThePagesAndALateReplyOfTheLeftCategoryIsDropped() throws Exception {
        // Replies pass through the slow relay to a live target, and hold keeps page 2 back.
        CreatePostFragmentTest.target = ApiServer.start(0);
        ApiClient.baseUrl = slowServer();
        CreatePostFragmentTest.hold = true;
        SelectShayariActivity activity = Robolectric.buildActivity(SelectShayariActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.CategoryRecyclerView);
        RecyclerView shayaris = activity.findViewById(R.id.ShayariListRecyclerView);
        SelectShayariActivity.ShayariAdapter love = shown(shayaris); // its page 2 is held

        row(categories, 0).performClick(); // the selected row again: every row is bound anew
        row(categories, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the rebind and half a second of looper time, the adapter is still the same
        // instance, so the loaded pages were kept.
        assertSame(love, shayaris.getAdapter());

        // Picking the second category puts in a new adapter for "Sad".
        row(categories, 1).performClick();
        row(categories, 1);
        SelectShayariActivity.ShayariAdapter sad = shown(shayaris);
        CreatePostFragmentTest.hold = false; // page 2 of "Love" comes in now
        // Waits until the released "Love" reply has been handled before checking that it changed
        // nothing.
        repliesHandled();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertSame(sad, shayaris.getAdapter());
        // The late page neither replaced the "Sad" adapter nor added rows to it, and the spinner
        // is hidden.
        assertEquals(2, sad.getItemCount());
    }

    @Test
    public void failedCategoriesOfferRefreshAndAFailedPageLetsGo() throws Exception {
        CreatePostFragmentTest.target = ApiServer.start(0);
        ApiServer.stop(); // nothing answers there
        ApiClient.baseUrl = slowServer();
        CreatePostFragmentTest.hold = true;
        SelectShayariActivity activity = Robolectric.buildActivity(SelectShayariActivity.class).setup().get();
        RecyclerView shayaris = activity.findViewById(R.id.ShayariListRecyclerView);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog categoriesFailed = (AlertDialog) ShadowDialog.getLatestDialog();

        CreatePostFragmentTest.target = ApiServer.start(0);
        row(shayaris, 4); // every placeholder on screen before any category is chosen: a page is asked for
        repliesHandled(); // its reply is dropped, as no category is chosen
        categoriesFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After Refresh the first page arrives while page 2 is held back.
        shown(shayaris); // its page 2 is held
        ApiServer.stop();
        CreatePostFragmentTest.hold = false;
        // Stopping the server and then releasing the hold makes page 2 fail, and the progress bar
        // must end up hidden.
        waitFor(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
    }

    @Test
    public void categoryLoadsOnceAndTheTappedShayariIsReturned() throws Exception {
        // A direct server with no relay, so no reply is held back.
        ApiClient.baseUrl = ApiServer.start(0);
        adSettings("1", 2);
        SelectShayariActivity activity = Robolectric.buildActivity(SelectShayariActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.CategoryRecyclerView);
        RecyclerView shayaris = activity.findViewById(R.id.ShayariListRecyclerView);
        waitFor(() -> !((SelectShayariActivity.ShayariAdapter) shayaris.getAdapter()).showPlaceholders);
        // page 1 of "Love" fills the screen, so its page 2 follows; it is let in before the switch
        waitFor(() -> shayaris.getAdapter().getItemCount() == 5);

        row(categories, 1).performClick();
        row(categories, 1); // binds "Sad": its first page is asked for
        row(shayaris, 0); // every placeholder on screen while that page loads: no second request
        waitFor(() -> !((SelectShayariActivity.ShayariAdapter) shayaris.getAdapter()).showPlaceholders);
        // Half a second of looper time gives any duplicate request a chance to land before the
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SelectShayariActivity.ShayariAdapter adapter = (SelectShayariActivity.ShayariAdapter) shayaris.getAdapter();
        assertEquals(2, adapter.getItemCount()); // the two Hindi shayari of "Sad", once each

        row(shayaris, 1).performClick(); // tap 1: no ad

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned text is the adapter's item 1, the row that was tapped.
        assertEquals(adapter.shayaris.get(1).getText(), CreatPostActivity.shayariText);
    }
}
