/*
 * Checks, under Robolectric, the screen that previews the editor's picture and shares it. setUp
 * grants storage permissions, sets the static ad settings and fills the static CreatPostActivity
 * views before it builds SaveActivity, so those fields must be in place before setup() runs. Each
 * test then clicks a button or presses back, and reads the started intents, the toasts or the
 * static close icon.
 */
package com.norsavo.shayari.all_in_one_shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.norsavo.shayari.all_in_one_shayari.MainActivity;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private SaveActivity activity;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted on the shadow application before the activity exists, for every test in the
        // class.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The ad settings are static fields, so each test sets them again before the activity is
        // built.
        SpleshActivity.adNetwork = "";
        SpleshActivity.adInterval = 1;
        SpleshActivity.facebookAdInterval = 1;
        SpleshActivity.googleAdInterval = 1;
        // The editor's picture, as CreatPostActivity leaves it for this screen.
        CreatPostActivity.mainLayout = new FrameLayout(app);
        CreatPostActivity.mainLayout.setBackgroundColor(0xFF1A237E);
        // Laid out at 120 by 80 so the frame has a size; a view that was never laid out is 0 by 0.
        CreatPostActivity.mainLayout.layout(0, 0, 120, 80);
        CreatPostActivity.closeImageView = new ImageView(app);
        // Hidden here so that backRestoresTheEditorsCloseIcon can see a back press turn it
        // VISIBLE.
        CreatPostActivity.closeImageView.setVisibility(View.GONE);
        CreatPostActivity.watermarkLayout = new FrameLayout(app);
        activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    @Test
    public void showsThePictureAndEachButtonSharesItAsAnImage() {
        assertNotNull(((ImageView) activity.findViewById(R.id.priviewIMG)).getDrawable());
        int[] buttons = {R.id.whatsappshareImageview, R.id.fbshareImageview, R.id.instashareImageview, R.id.moreshareImageview};
        // Matched to the buttons by index; null for the last button means its share intent names
        // no package, so any app may take it.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent of its own click.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/*", share.getType());
            assertEquals(packages[i], share.getPackage());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void homeOpensMainActivity() {
        activity.findViewById(R.id.homeImageview).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRestoresTheEditorsCloseIcon() {
        activity.onBackPressed();
        assertEquals(View.VISIBLE, CreatPostActivity.closeImageView.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareThatCannotBeWrittenTellsTheUserAndSendsNothing() throws Exception {
        // A file where the share folder should be, so the picture cannot be written into it.
        File share = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getString(R.string.app_name) + "/.Share");
        // Creates the app folder under Downloads; createNewFile returns true only if nothing was
        // at that path, so the assert also proves that no share folder existed yet.
        share.getParentFile().mkdirs();
        assertTrue(share.createNewFile());
        for (int id : new int[]{R.id.whatsappshareImageview, R.id.fbshareImageview, R.id.instashareImageview, R.id.moreshareImageview}) {
            activity.findViewById(id).performClick();
            // No chooser or share intent may be started when the write fails.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // One toast per click: four buttons, four toasts.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Unable to share the image", ShadowToast.getTextOfLatestToast());
    }
}
