/*
 * Drives the category list, the message list and the share pager under Robolectric, checking which
 * activity each tap starts and what static state it leaves behind: the selected category, the
 * loaded messages, the selected index and the pager page. The first two tests go offline through
 * MainActivityTest.goOffline. The third sets the SpleshActivity ad fields so that a row tap passes
 * through the interstitial path before ShareActivity opens, and puts those fields back in its
 * finally block.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShayariScreensTest {

    @Test
    public void categoryTapOpensMessageActivityWithThatTable() {
        MainActivityTest.goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = MainActivityTest.shown(main).getView().findViewById(R.id.categoryListView);
        // 15 categories are listed, so position 11 is in range.
        assertEquals(15, categories.getAdapter().getCount());
        // The view is null and the id equals the position, so the handler can only go by position;
        // the test expects it to become AppSettings.selectedCategory unchanged.
        categories.performItemClick(null, 11, 11);
        assertEquals(11, AppSettings.selectedCategory);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        // Builds MessageActivity from the exact intent the main screen started, so it sees the
        // same extras; offline, category 11 yields 3 messages.
        Robolectric.buildActivity(MessageActivity.class, next).setup();
        assertEquals(3, MessageActivity.shayariList.size());
        assertEquals("कुछ दर्द कहे नहीं जाते।", MessageActivity.shayariList.get(1).getMessage());
    }

    private View row(MessageActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleryView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; after
        // setup() rows 1 and 2 are bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowShareCopyAndEditOfflineOpenShareActivityAtTheRow() {
        MainActivityTest.goOffline();
        // Sets the category directly instead of going through MainActivity.
        AppSettings.selectedCategory = 14;
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        String message = MessageActivity.shayariList.get(2).getMessage();

        row(activity, 2).findViewById(R.id.shareImage).performClick();
        // Share wraps the plain-text intent in a chooser, so the message is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(message, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(activity, 2).findViewById(R.id.copyImage).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(activity, 2).findViewById(R.id.editImage).performClick();
        assertEquals(2, MessageActivity.selectedIndex);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // The pager holds one page per message (3 here) and opens on selectedIndex, 2.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
        assertEquals(3, ShareActivity.pager.getAdapter().getCount());
        assertEquals(2, ShareActivity.pager.getCurrentItem());
    }

    @Test
    public void rowTapOnlineGoesThroughTheGateToShareActivity() {
        AppSettings.selectedCategory = 0;
        // With these settings and one interstitial id, the tap goes through the Facebook
        // interstitial, whose no-fill answer is posted to the main looper rather than given at
        // once.
        SpleshActivity.adNetwork = "1";
        SpleshActivity.facebookInterstitialStatus = "0";
        SpleshActivity.facebookInterstitialIds.add("test-interstitial");
        try {
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
            // Drops the activities started during setup, so the next one seen comes from the row
            // tap.
            shadowOf(activity).clearNextStartedActivities();
            row(activity, 1).performClick();
            // Runs the main looper up to 100 times, stopping once an activity start appears, so
            // the posted ad callbacks can finish the gate.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, MessageActivity.selectedIndex);
            assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SpleshActivity.adNetwork = "";
            SpleshActivity.facebookInterstitialStatus = "1";
            SpleshActivity.facebookInterstitialIds.clear();
        }
    }
}
