package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The start command (not a test; maven runs it only when asked): mvn -o test -Dtest=StartApp
 * It starts the stand-in server, launches the manifest's launcher activity in Robolectric, follows
 * every screen the app opens by itself and prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiClient.baseUrl = ApiServer.start(0);
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String reached = null;
        while (intent != null) {
            reached = intent.getComponent().getClassName();
            System.out.println("Opened " + reached);
            Activity screen = Robolectric.buildActivity(Class.forName(reached).asSubclass(Activity.class), intent).setup().get();
            intent = SpleshActivityTest.nextStarted(screen);
        }
        System.out.println("Reached " + reached);
        ApiServer.stop();
    }
}
