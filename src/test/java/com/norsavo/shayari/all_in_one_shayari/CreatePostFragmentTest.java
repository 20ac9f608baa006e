/*
 * Drives CreatePostFragment under Robolectric against a local ApiServer: the category list, the
 * paged template grid, the premium dialog, saving a template and the ad gate before the editor
 * opens. open() starts the server, sets the ad settings, adds the fragment to an AppCompatActivity
 * and waits until the first templates replace the shimmer, so every test starts with a loaded
 * first page. The static helpers wait on the main looper, lay lists out and read analytics logs.
 * slowServer sits in front of ApiServer so a test can keep a page 2 request in flight while it
 * switches categories or stops the server.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CreatePostFragmentTest {

    /** Every ad on with one id; the gate considers an ad on each adInterval-th tap, network by adNetwork. */
    public static void adSettings(String network, int adInterval) {
        SpleshActivity.adNetwork = network;
        SpleshActivity.adInterval = adInterval;
        SpleshActivity.facebookAdInterval = 1;
        SpleshActivity.googleAdInterval = 1;
        // Both locks are set to 0 and every status to "0", so no earlier test's values carry over.
        SpleshActivity.primaryAdLock = 0;
        SpleshActivity.secondaryAdLock = 0;
        SpleshActivity.facebookInterstitialStatus = SpleshActivity.googleInterstitialStatus = "0";
        SpleshActivity.googleRewardedStatus = SpleshActivity.facebookNativeBannerStatus = "0";
        SpleshActivity.facebookNativeStatus = SpleshActivity.adManagerBannerStatus = "0";
        // Each of the six id lists is emptied and given the single id "stub-id", whatever an
        // earlier test left in it.
        for (List<String> ids : Arrays.asList(SpleshActivity.facebookInterstitialIds, SpleshActivity.googleInterstitialIds,
                SpleshActivity.googleRewardedIds, SpleshActivity.facebookNativeBannerIds, SpleshActivity.facebookNativeIds,
                SpleshActivity.adManagerBannerIds)) {
            ids.clear();
            ids.add("stub-id");
        }
    }

    /** Runs the main looper and its clock until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper clock on by 10 ms, so delayed posts run too, and the sleep
            // gives the network threads real time; 500 rounds is about five seconds of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until no request is in flight, then runs the replies they posted to the main looper. */
    public static void repliesHandled() throws InterruptedException {
        // The cast holds because ApiClient's client is OkHttp; a count of zero means every request
        // has returned.
        waitFor(() -> ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        // Retrofit posts its replies to the main looper, so idling it runs their callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall (all its rows on screen) and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the 4000
        // px height is what makes every row reachable; showing the last rows also lets the grid
        // ask for its next page.
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The analytics events logged so far. */
    public static String adEvents() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.append(item.msg).append('\n');
        }
        return events.toString();
    }

    private Activity activity;
    private CreatePostFragment fragment;

    @Before
    public void open() throws Exception {
        ApiClient.baseUrl = ApiServer.start(0);
        // Network "1" with an ad considered on every second tap, which the premium dialog test
        // counts on.
        adSettings("1", 2);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new CreatePostFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity = host;
        // showShimmer turning false marks the first page of templates as loaded.
        waitFor(() -> !templates().showShimmer);
    }

    /**
     * Volatile because the slow server's pool threads read hold and set holding, while the test
     * thread does the reverse.
     */
    public static volatile boolean hold, holding;
    public static volatile String target;
    private static HttpServer slow;

    /** A server that sends each request on to target, holding each page 2 while hold is set. */
    public static String slowServer() throws IOException {
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            // Loops while hold is set and the request asks for page 2, setting holding so the test
            // knows the request has arrived; an interrupt ends the wait.
            while (hold && exchange.getRequestURI().toString().contains("page=2")) {
                holding = true;
                try { Thread.sleep(10); } catch (InterruptedException e) { break; }
            }
            // A 307 redirect, which OkHttp follows by default while keeping the method, sends the
            // request on to target; the URI's leading slash is dropped before the two are joined.
            exchange.getResponseHeaders().add("Location", target + exchange.getRequestURI().toString().substring(1));
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        slow.start();
        return "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        ApiServer.stop();
        // The static flags and the slow server outlive the test, so they are reset and stopped
        // here.
        hold = holding = false;
        if (slow != null) slow.stop(0);
    }

    private RecyclerView list(int id) {
        return fragment.getView().findViewById(id);
    }

    private CreatePostFragment.TemplateAdapter templates() {
        return (CreatePostFragment.TemplateAdapter) list(R.id.TemplateRecyclerView).getAdapter();
    }

    private void select(int category) throws InterruptedException {
        row(list(R.id.CategoryRecyclerView), category).performClick();
        // Laid out again after the click, so the rows are bound with the new selection before the
        // wait for the load.
        row(list(R.id.CategoryRecyclerView), category);
        waitFor(() -> !templates().showShimmer);
    }

    /** Sends later calls through the slow server, which holds every page 2; "Love" then asks for its page 2. */
    private void holdLovesPageTwo() throws Exception {
        // Love's two pages, six templates, are in before any call goes through the slow server.
        waitFor(() -> templates().getItemCount() == 6);
        target = ApiClient.baseUrl;
        ApiClient.baseUrl = slowServer();
        hold = true;
        // Switching to Sad and back reloads Love from page 1 through the slow server; showing row
        // 3 then asks for page 2, which is held.
        select(1);
        select(0);
        row(list(R.id.TemplateRecyclerView), 3);
        waitFor(() -> holding);
    }

    private Intent started() throws InterruptedException {
        // peek leaves the intent queued; get then takes it off.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freeTemplateTapOpensTheEditorWithTheList() throws Exception {
        row(list(R.id.TemplateRecyclerView), 1).performClick();

        Intent editor = started();
        assertEquals(CreatPostActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("POSITION", -1));
        assertEquals("1", editor.getStringExtra("CATEGORYID"));
        // The editor gets the whole template list along with the tapped position.
        assertEquals(templates().templateList, editor.getSerializableExtra("TEMPLATERESULT"));
    }

    @Test
    public void categorySwitchReloadsItsTemplates() throws Exception {
        List<Template> love = templates().templateList;
        // page 1 fills the screen, so page 2 follows; it is let in before the switch
        waitFor(() -> templates().getItemCount() == 6);
        row(list(R.id.CategoryRecyclerView), 1).performClick();
        row(list(R.id.CategoryRecyclerView), 1);

        waitFor(() -> !templates().showShimmer);
        assertEquals(3, templates().getItemCount()); // the three templates of "Sad"
        // Compared by reference: the switch must build a new list, not refill Love's.
        assertFalse(templates().templateList == love);
    }

    @Test
    public void premiumDialogCancelClosesItAndWatchUnlocksTheEditor() throws Exception {
        row(list(R.id.CategoryRecyclerView), 1).performClick();
        row(list(R.id.CategoryRecyclerView), 1);
        waitFor(() -> !templates().showShimmer);

        row(list(R.id.TemplateRecyclerView), 2).performClick(); // premium
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.cancelButton).performClick(); // tap 1: no ad, the dialog closes
        assertFalse(premium.isShowing());

        row(list(R.id.TemplateRecyclerView), 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watchvideoButton).performClick(); // tap 2: reward gate
        View unlock = ShadowDialog.getLatestDialog().findViewById(R.id.CancelCardView);
        // Hidden at first; after 20 seconds of looper time the test expects it to be shown.
        assertNotEquals(View.VISIBLE, unlock.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, unlock.getVisibility());
        // Nothing starts before the unlock is tapped.
        assertNull(shadowOf(activity).getNextStartedActivity());
        unlock.performClick();

        Intent editor = started();
        assertEquals(2, editor.getIntExtra("POSITION", -1));
        assertEquals("2", editor.getStringExtra("CATEGORYID"));
    }

    @Test
    public void saveWritesTheTemplatePicture() throws Exception {
        // The test expects the saved picture in the Shayari folder, inside the app's folder under
        // Downloads.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name) + "/Shayari");

        row(list(R.id.TemplateRecyclerView), 0).findViewById(R.id.saveImageview).performClick();

        // The save is waited for, then exactly one non-empty PNG must be in the folder.
        waitFor(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.listFiles()[0].getName().endsWith(".png"));
        assertTrue(folder.listFiles()[0].length() > 0);
    }

    @Test
    public void scrollingPagesToTheLastPage() throws Exception {
        CreatePostFragment.TemplateAdapter adapter = templates();
        row(list(R.id.TemplateRecyclerView), 3); // the end of page 1 is on screen

        waitFor(() -> adapter.getItemCount() == 6); // page 2 of "Love" appended
        row(list(R.id.TemplateRecyclerView), 5);
        // Half a second more of looper time gives any further page request the chance to run; the
        // count staying at 6 shows that page 2 was the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(6, adapter.getItemCount());
        assertSame(adapter, templates());

        row(list(R.id.CategoryRecyclerView), 0).performClick(); // the selected category again: its row is bound anew
        row(list(R.id.CategoryRecyclerView), 0);
        assertSame(adapter, templates()); // its loaded pages stay
    }

    @Test
    public void categorySwitchDropsTheOldCategorysLatePage() throws Exception {
        holdLovesPageTwo();
        select(1); // "Sad" while page 2 of "Love" is on its way
        hold = false;
        repliesHandled();

        assertEquals(3, templates().getItemCount());
        // page is private, so it is read by reflection; a value of 1 means Love's late reply did
        // not move Sad's page count.
        Field page = CreatePostFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(1, page.getInt(fragment));
    }

    @Test
    public void failedNextPageStopsAndTheNextScrollAsksAgain() throws Exception {
        holdLovesPageTwo();
        // With the server down, the held request is redirected once it is let go, finds nothing
        // there and fails.
        ApiServer.stop(); // page 2 of "Love" fails
        hold = false;
        View spinner = fragment.getView().findViewById(R.id.Progressbar);
        // The spinner going away marks the end of the failed load.
        waitFor(() -> spinner.getVisibility() == View.GONE);

        ApiClient.baseUrl = ApiServer.start(0);
        RecyclerView grid = list(R.id.TemplateRecyclerView);
        // A layout 100 px tall leaves the last rows off screen; the tall layout in row() brings
        // them back, which counts as the next scroll.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 100);
        row(grid, 3); // scrolled back to the end of page 1
        waitFor(() -> templates().getItemCount() == 6);
    }

    @Test
    public void failedCategoryLoadOffersRefresh() throws Exception {
        // Stopped before the second fragment is added, so its category request fails.
        ApiServer.stop();
        CreatePostFragment offline = new CreatePostFragment();
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, offline).commitNow();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog categoriesFailed = (AlertDialog) ShadowDialog.getLatestDialog();

        ApiClient.baseUrl = ApiServer.start(0);
        row(offline.getView().findViewById(R.id.TemplateRecyclerView), 4); // every placeholder on screen, no category chosen
        repliesHandled(); // its reply is dropped, as no category is chosen
        // The positive button asks again; with the server back, the categories load and their
        // shimmer goes.
        categoriesFailed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView categories = offline.getView().findViewById(R.id.CategoryRecyclerView);
        waitFor(() -> !((CreatePostFragment.CategoryAdapter) categories.getAdapter()).showShimmer);
    }

    @Test
    public void gateAsksTheNetworkOfTheSettingsAndAlwaysGoesOn() throws Exception {
        // Network "2" with an ad considered on every tap.
        adSettings("2", 1);
        row(list(R.id.TemplateRecyclerView), 0).performClick();
        assertEquals(CreatPostActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(adEvents().contains(AppUtils.googleInterstitialFailedEvent)); // then the Facebook fallback

        // Cleared so the next checks see only the second tap's events.
        ShadowLog.clear();
        SpleshActivity.adNetwork = "1";
        row(list(R.id.TemplateRecyclerView), 0).performClick();
        assertEquals(CreatPostActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(adEvents().contains(AppUtils.facebookInterstitialFailedEvent));
        // With network "1", no Google interstitial is tried.
        assertFalse(adEvents().contains(AppUtils.googleInterstitialFailedEvent));
    }
}
