/*
 * Robolectric tests that drive MainActivity through its bottom bar, header tabs, drawer menu and
 * back-press exit dialog, checking which fragment ends up in the fragment container and which
 * intents get started. Before each test a local API server is started and ApiClient.baseUrl is
 * pointed at it, so the activity built in the test talks to that server; the server is stopped
 * afterwards. The offline tests call goOffline before building the activity, so its startup
 * already sees no network. The static SpleshActivity.ourApps list decides where the exit button
 * goes, so any test that fills it also clears it.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.norsavo.shayari.all_in_one_shayari.OurADS.OurAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.ibrahimsn.lib.SmoothBottomBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        // The URL that start returns becomes the base for every API call. This runs before each
        // test, so no activity in the class is built before the server is up.
        ApiClient.baseUrl = server.ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.ApiServer.stop();
    }

    static void goOffline() {
        Context context = ApplicationProvider.getApplicationContext();
        // A null active network makes ConnectivityManager report no connection. Callers must do
        // this before building the activity, because its startup screen depends on the network
        // state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Fragment shown(MainActivity activity) {
        // Fragment transactions can be committed asynchronously on the main looper. Draining the
        // looper first stops the lookup from returning the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks the child view at that index inside the bar. The tests use indices 0 to 4, in the
     * same order as the screens array in the first test.
     */
    static void tapBar(MainActivity activity, int item) {
        ((SmoothBottomBar) activity.findViewById(R.id.smoothBottomBar)).getChildAt(item).performClick();
    }

    @Test
    public void bottomBarOnlineOpensEachScreenOnTapAndRetap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Online, the start screen is the create screen, which sits at bar index 2.
        assertTrue(shown(activity) instanceof CreatePostFragment);
        // Screen types indexed by bar position; screens[i] is what tapping child i must show.
        Class<?>[] screens = {AppSettings.class, QuotesFragment.class, CreatePostFragment.class, OnlineContentFragment.class, OfflineContentFragment.class};
        for (int i = 0; i < 5; i++) {
            tapBar(activity, i);
            assertTrue(screens[i].isInstance(shown(activity)));
            // A second tap on the item that is already selected must leave the same screen type in
            // place.
            tapBar(activity, i);
            assertTrue(screens[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void offlineStartsOnCategoriesAndNetworkItemsFallBack() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the app starts on AppSettings instead of the create screen.
        assertTrue(shown(activity) instanceof AppSettings);
        // Items 1 to 3 need the network. Each tap leaves AppSettings in place and shows the
        // network toast, while item 4, the offline content, still opens.
        for (int i = 1; i <= 3; i++) {
            tapBar(activity, i);
            assertTrue(shown(activity) instanceof AppSettings);
            assertEquals("Check Your Network Connection", ShadowToast.getTextOfLatestToast());
        }
        tapBar(activity, 4);
        assertTrue(shown(activity) instanceof OfflineContentFragment);
    }

    @Test
    public void headerTabsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both a header layout and its text or image child are clickable. The Shayari pair leads
        // to AppSettings, TemplateTectview leads to quotes, and the Create pair leads to the
        // create screen.
        activity.findViewById(R.id.ShayariLinearLayout).performClick();
        assertTrue(shown(activity) instanceof AppSettings);
        activity.findViewById(R.id.TemplateTectview).performClick();
        assertTrue(shown(activity) instanceof QuotesFragment);
        activity.findViewById(R.id.CreateLinearLayout).performClick();
        assertTrue(shown(activity) instanceof CreatePostFragment);
        activity.findViewById(R.id.ShayariTextview).performClick();
        assertTrue(shown(activity) instanceof AppSettings);
        activity.findViewById(R.id.CreateImageview).performClick();
        assertTrue(shown(activity) instanceof CreatePostFragment);
    }

    @Test
    public void headerTabsOfflineToastExceptShayariText() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the create header tab does not switch screens. It only shows the NetworkToast
        // string.
        activity.findViewById(R.id.CreateLinearLayout).performClick();
        assertTrue(shown(activity) instanceof AppSettings);
        assertEquals(activity.getString(R.string.NetworkToast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calls the selection callback directly with the menu item, without opening the drawer.
     * getNextStartedActivity removes the intent it returns, so back-to-back calls each see their
     * own item's intent, or null if nothing was started.
     */
    Intent pickDrawerItem(MainActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent share = pickDrawerItem(activity, R.id.ShareApp);
        // Share wraps its send intent in a chooser. The inner text must carry a store link built
        // from the app's package name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
        assertEquals("market://details?id=" + activity.getPackageName(), pickDrawerItem(activity, R.id.RateApp).getDataString());
        assertEquals("market://search?q=pub:Example Studio", pickDrawerItem(activity, R.id.MoreApp).getDataString());
        Intent about = pickDrawerItem(activity, R.id.AboutUs);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Building AboutUsActivity from the returned intent checks that it starts with that intent
        // without throwing.
        Robolectric.buildActivity(AboutUsActivity.class, about).setup();
    }

    @Test
    public void drawerStoreItemsFallBackToTheWebWithoutAStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);
        String rateWeb = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String moreWeb = "http://play.google.com/store/apps/developer?id=Example Studio";
        for (String web : new String[]{rateWeb, moreWeb}) {
            // Only the two http store URLs are registered as resolvable, so they are the only
            // fallbacks that can start.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        }
        // Getting the web URL back shows the market intent was rejected and the activity retried
        // with the web form.
        assertEquals(rateWeb, pickDrawerItem(activity, R.id.RateApp).getDataString());
        assertEquals(moreWeb, pickDrawerItem(activity, R.id.MoreApp).getDataString());
    }

    @Test
    public void exitDialogRateCancelAndExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back press opens the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.RateCardView).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.CancelCardView).performClick();
        assertFalse(dialog.isShowing());

        // With ourApps empty, exit must finish without starting anything. Earlier intents are
        // cleared so that assertNull only sees what exit starts.
        SpleshActivity.ourApps.clear();
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ExitCardView).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitWithOurAppsOpensThemWithExitTwo() {
        // One entry in ourApps is enough to send exit through OurAppActivity. The finally block
        // empties the static list so later tests start without it.
        SpleshActivity.ourApps.add(new AppItem());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.onBackPressed();
            View exit = ShadowDialog.getLatestDialog().findViewById(R.id.ExitCardView);
            exit.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(OurAppActivity.class.getName(), next.getComponent().getClassName());
            // The default of 0 makes a missing extra fail the check.
            assertEquals(2, next.getIntExtra("Exit", 0));
            assertTrue(activity.isFinishing());
        } finally {
            SpleshActivity.ourApps.clear();
        }
    }
}
