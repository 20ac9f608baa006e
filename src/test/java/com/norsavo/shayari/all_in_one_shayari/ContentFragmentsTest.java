/*
 * Checks MainActivity's online and offline content fragments under Robolectric. The online test
 * reads rows served by a local ApiServer and shares a tapped row as text. The offline test writes
 * empty picture files with chosen times under Downloads and checks the order in which the offline
 * fragment lists them.
 */
package com.norsavo.shayari.all_in_one_shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentsTest {

    @Test
    public void onlineContentListsServerShayariAndSharesATappedRow() throws Exception {
        // The server is stopped in finally, so a failed assert still frees it.
        ApiClient.baseUrl = server.ApiServer.start(0);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivityTest.tapBar(activity, 3);
            ListView list = MainActivityTest.shown(activity).getView().findViewById(R.id.onlineListView);
            // Up to 200 rounds of 10 ms wait for the reply to give the list an adapter.
            for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("तेरी मुस्कान ही मेरी सुबह है।", list.getAdapter().getItem(0));
            list.performItemClick(null, 0, 0);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals("तेरी मुस्कान ही मेरी सुबह है।", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.ApiServer.stop();
        }
    }

    private static File savedPicture(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // createNewFile must return true, so each path is new; the modification time set here
        // decides the order the offline test expects.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void offlineContentShowsSavedPicturesNewestFirstWithoutShareCopies() throws Exception {
        MainActivityTest.goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String app = activity.getString(R.string.app_name);
        File quote = savedPicture(app + "/Quotes/1.png", 1000000L);
        File post = savedPicture(app + "/2.png", 3000000L);
        File template = savedPicture(app + "/Shayari/3.png", 2000000L);
        // This file is the newest of all at 4000000 ms, but it sits under .Share, so the test
        // expects it to be left out. The rest sort newest first: post at 3000000, template at
        // 2000000, quote at 1000000.
        savedPicture(app + "/.Share/4.png", 4000000L);
        MainActivityTest.tapBar(activity, 4);
        OfflineContentFragment fragment = (OfflineContentFragment) MainActivityTest.shown(activity);
        assertEquals(Arrays.asList(post, template, quote), fragment.savedImages);
    }
}
