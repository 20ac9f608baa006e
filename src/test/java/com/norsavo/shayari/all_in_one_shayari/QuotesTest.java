/*
 * Robolectric tests for QuotesFragment paging against a local API server, and for
 * QuotesImageviewActivity saving and sharing a quote image. setUp starts the server and sets the
 * static ad fields so any ad gate goes straight on; tearDown stops the server. idleUntil
 * interleaves real sleeps with simulated main-looper time, so network replies from background
 * threads can be handled. The paging tests read the fragment's quotes list and quotesCall fields
 * directly to tell when a page has landed or a new request has been made.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.QuotesImageviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    @Before
    public void setUp() throws Exception {
        ApiClient.baseUrl = server.ApiServer.start(0);
        // Every gate tap asks the interstitial stand-in, which reports no ad, so the gate goes on.
        SpleshActivity.adNetwork = "1";
        SpleshActivity.adInterval = 1;
        SpleshActivity.facebookAdInterval = 1;
        SpleshActivity.primaryAdLock = 0;
        SpleshActivity.secondaryAdLock = 0;
        SpleshActivity.facebookInterstitialStatus = "0";
        SpleshActivity.facebookNativeBannerStatus = "1";
        SpleshActivity.facebookInterstitialIds = new ArrayList<>(Collections.singletonList("quotes"));
        // The static index carries over between tests, so it is reset here to start from the first
        // id.
        AppUtils.facebookInterstitialIndex = 0;
    }

    @After
    public void tearDown() {
        server.ApiServer.stop();
    }

    /**
     * Up to 300 rounds. Each round sleeps 10 ms of real time so network threads can progress, then
     * runs 20 ms of simulated main-looper time. It gives up silently after that, so callers assert
     * afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static QuotesFragment showQuotes() {
        // A plain AppCompatActivity hosts the fragment, which keeps MainActivity's own startup out
        // of these tests.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QuotesFragment fragment = new QuotesFragment();
        // commitNow creates the view before returning, so getView() is usable right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void firstPageThenNextPageAppendedAndTheLastPageStopsPaging() throws Exception {
        QuotesFragment fragment = showQuotes();
        RecyclerView list = fragment.getView().findViewById(R.id.QuotesRecyclerView);
        // The adapter already reports five rows before the first reply has been handled.
        assertEquals(5, list.getAdapter().getItemCount());
        idleUntil(() -> fragment.quotes != null);
        RecyclerView.Adapter<?> firstPage = list.getAdapter();

        // Scrolling to the bottom triggers the request for the next page.
        list.scrollBy(0, 2000);
        idleUntil(() -> fragment.quotes.size() == 7);
        // 7 quotes come as pages of 4 and 3, the second added to the first page's list.
        assertSame(firstPage, list.getAdapter());
        assertEquals(7, firstPage.getItemCount());

        // All seven quotes are loaded, so a further scroll to the bottom must leave the spinner
        // hidden.
        list.scrollBy(0, 2000);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.Progressbar).getVisibility());
    }

    @Test
    public void serverFailureShowsTheDialogAndRefreshAsksAgain() throws Exception {
        // Stopped before the fragment exists, so the very first request fails.
        server.ApiServer.stop();
        QuotesFragment fragment = showQuotes();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A new server is started before Refresh, and the base URL is updated because the new
        // server's URL can differ.
        ApiClient.baseUrl = server.ApiServer.start(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> fragment.quotes != null);
        assertNotNull(fragment.quotes);
    }

    @Test
    public void cancelledOrFailedPageHidesTheSpinnerAndTheNextScrollAsksAgain() throws Exception {
        // Landscape, so that a page of four quotes can still be scrolled.
        RuntimeEnvironment.setQualifiers("+land");
        server.ApiServer.stop();
        QuotesFragment fragment = showQuotes();
        RecyclerView list = fragment.getView().findViewById(R.id.QuotesRecyclerView);
        View spinner = fragment.getView().findViewById(R.id.Progressbar);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.GONE, spinner.getVisibility());

        // The dead server's URL is kept so that later requests can be pointed back at it.
        String down = ApiClient.baseUrl;
        String live = ApiClient.baseUrl = server.ApiServer.start(0);
        // This scroll sends the first page request to the live server; its call object is saved to
        // spot the next request.
        list.scrollBy(0, 2000);
        Object first = fragment.quotesCall;
        // The first page is on its way; the next one fails.
        ApiClient.baseUrl = down;
        // Waits until a newer call has replaced the first one and the spinner is hidden again,
        // meaning the next-page request has failed.
        idleUntil(() -> fragment.quotesCall != first && spinner.getVisibility() == View.GONE);
        // The failed page leaves the four quotes of the first page in place.
        assertEquals(4, fragment.quotes.size());
        assertEquals(View.GONE, spinner.getVisibility());

        ApiClient.baseUrl = live;
        // With the live URL back, another scroll asks for the same page again and brings in the
        // remaining three.
        list.scrollBy(0, 2000);
        idleUntil(() -> fragment.quotes.size() == 7);
        assertEquals(7, fragment.quotes.size());
    }

    @Test
    public void tapOpensTheQuoteScreenWithItsUrl() throws Exception {
        QuotesFragment fragment = showQuotes();
        RecyclerView list = fragment.getView().findViewById(R.id.QuotesRecyclerView);
        idleUntil(() -> fragment.quotes != null && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> shadowOf(fragment.getActivity()).peekNextStartedActivity() != null);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(QuotesImageviewActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the server's base URL plus the image path of the first quote.
        assertEquals(ApiClient.baseUrl + "images/e53935.png", next.getStringExtra("QUOTESIMAGEURL"));
    }

    private static QuotesImageviewActivity openQuote() {
        // Storage permissions are granted up front, so the activity runs as if the user had
        // already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesImageviewActivity.class)
                .putExtra("QUOTESIMAGEURL", ApiClient.baseUrl + "images/e53935.png");
        return Robolectric.buildActivity(QuotesImageviewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadSavesThePngUnderQuotes() throws Exception {
        QuotesImageviewActivity activity = openQuote();
        activity.findViewById(R.id.downloadImageview).performClick();
        // The "Save" toast is the signal that the file has been written.
        idleUntil(() -> "Save".equals(ShadowToast.getTextOfLatestToast()));

        // Downloads/<app_name>/Quotes is where the saved image is expected.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name) + "/Quotes");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            byte[] signature = new byte[4];
            assertEquals(4, in.read(signature));
            // In the PNG signature, bytes 1 to 3 spell "PNG"; byte 0 is not ASCII, so it is
            // skipped.
            assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
        }
    }

    @Test
    public void shareSendsTheImageWithTheText() throws Exception {
        QuotesImageviewActivity activity = openQuote();
        activity.findViewById(R.id.whatsappshareImageview).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The share button starts a chooser, and the real send intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareThatCannotBeWrittenTellsTheUser() throws Exception {
        QuotesImageviewActivity activity = openQuote();
        // A file where the share folder should be, so the picture cannot be written into it.
        File share = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getString(R.string.app_name) + "/.Share");
        share.getParentFile().mkdirs();
        // mkdirs creates the app folder, and createNewFile must succeed so that .Share is a plain
        // file, not a folder.
        assertTrue(share.createNewFile());
        activity.findViewById(R.id.whatsappshareImageview).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to share the image", ShadowToast.getTextOfLatestToast());
        // After the failure, no chooser may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
