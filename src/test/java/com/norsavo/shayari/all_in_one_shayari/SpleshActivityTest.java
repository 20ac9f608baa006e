/*
 * Checks the splash screen's three exits. Online with a non-empty app list, it loads the settings
 * into SpleshActivity's static fields and opens OurAppActivity with Exit=1. Online with an empty
 * list, or with no active network, it opens MainActivity. serve() and nextStarted() are public so
 * other tests can reuse them. The server is stopped after every test.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.norsavo.shayari.all_in_one_shayari.OurADS.OurAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SpleshActivityTest {

    /** Serves the stand-in settings and the given app list; the client points at it. */
    public static void serve(String appsJson) throws Exception {
        // A fresh temporary directory per call keeps each test's apps.json separate; the settings
        // file path is relative to the working directory.
        Path data = Files.createTempDirectory("start");
        Files.copy(Paths.get("stubs/server/data/settings.json"), data.resolve("settings.json"));
        Files.write(data.resolve("apps.json"), appsJson.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port; the returned base URL goes to ApiClient, so
        // serve() must run before the activity is built.
        ApiClient.baseUrl = ApiServer.start(0, data);
    }

    /** Runs the main looper until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s. The sleep gives the network
        // work off the main thread time to post its result. The result is null if nothing was
        // started.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent launch() throws InterruptedException {
        return nextStarted(Robolectric.buildActivity(SpleshActivity.class).setup().get());
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void onlineWithAppsLoadsTheSettingsAndOpensOurApps() throws Exception {
        serve("[{\"name\": \"One\", \"packageId\": \"com.example.one\"}]");

        Intent next = launch();

        assertEquals(OurAppActivity.class.getName(), next.getComponent().getClassName());
        // A missing Exit extra would read as 0 and fail this check.
        assertEquals(1, next.getIntExtra("Exit", 0));
        assertEquals("com.example.one", SpleshActivity.ourApps.get(0).getPackageId());
        // The values of stubs/server/data/settings.json.
        assertEquals("1", SpleshActivity.adNetwork);
        assertEquals(3, SpleshActivity.adInterval);
        assertEquals(2, SpleshActivity.googleAdInterval);
        assertEquals("0", SpleshActivity.googleRewardedStatus);
        assertEquals(Arrays.asList("stub-fb-interstitial-1", "stub-fb-interstitial-2"), SpleshActivity.facebookInterstitialIds);
        assertEquals(3, SpleshActivity.adCounterLimit);
        assertEquals(36, AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, "").length());
    }

    @Test
    public void onlineWithoutAppsOpensMain() throws Exception {
        serve("[]");

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void offlineOpensMain() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the active network makes the splash take its offline branch; no server is
        // started in this test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
