/*
 * Drives CreatPostActivity under Robolectric against a local HTTP server that is started once for
 * the class, with ApiClient.baseUrl pointed at it before each activity is built. Each test starts
 * from a one-template intent with ad settings off. It clicks views, delivers results through
 * ShadowActivity, and reads outcomes from the activity's static fields, its views, and, by
 * reflection, the private stickers lists of the two StickerViews. Server answers arrive
 * asynchronously, so waitFor polls while idling the main looper; idle alone only advances queued
 * main-thread work. Static state outlives each test, so setUp and the @After method reset what the
 * tests change.
 */
package com.norsavo.shayari.all_in_one_shayari.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SelectBackground.SelectBGActivity;
import com.norsavo.shayari.all_in_one_shayari.SelectShayari.SelectShayariActivity;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.Template;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CreatPostActivityTest {

    /**
     * Set once for the class and read by setUp and by tests that restore the address.
     */
    private static String base;
    private CreatPostActivity activity;
    private ShadowActivity shadow;

    @BeforeClass
    public static void startServer() throws Exception {
        // start returns the base URL that every request and template picture is built from.
        base = server.ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.ApiServer.stop();
    }

    @Before
    public void setUp() {
        // Must be set before buildActivity, because the activity starts its loads during setup.
        ApiClient.baseUrl = base;
        // Ads off: every gate goes straight on, every reward takes the countdown dialog.
        SpleshActivity.adNetwork = "";
        SpleshActivity.adInterval = 1;
        SpleshActivity.facebookAdInterval = 1;
        SpleshActivity.googleAdInterval = 1;
        ArrayList<Template> templates = new ArrayList<>();
        // Built through Gson because Template has no setters. Fields missing from the JSON keep
        // Java defaults, so premium is 0. The picture URL points at the local server.
        templates.add(new Gson().fromJson("{\"imageUrl\":\"" + base + "images/263238.png\",\"shayari\":\"Dil ki baat\"}", Template.class));
        // Template is Serializable, which lets the ArrayList travel as the TEMPLATERESULT extra;
        // POSITION 0 selects its only element.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CreatPostActivity.class)
                .putExtra("TEMPLATERESULT", templates).putExtra("POSITION", 0);
        // setup() moves the activity through create, start, resume and visible before the tests
        // touch views.
        activity = Robolectric.buildActivity(CreatPostActivity.class, intent).setup().get();
        shadow = shadowOf(activity);
        idle();
    }

    /**
     * Only these two ad fields are reset here. The rewarded id list set by one test stays in place
     * for the rest of the class.
     */
    @After
    public void adsBackToDefaults() {
        SpleshActivity.adNetwork = "";
        SpleshActivity.googleRewardedStatus = "1";
    }

    @Test
    public void startPutsTheTemplateShayariOnThePicture() {
        // The template's picture URL and shayari are expected in the static fields, and the text
        // sticker is expected on the main sticker view.
        assertEquals(base + "images/263238.png", CreatPostActivity.imageUrl);
        assertEquals("Dil ki baat", CreatPostActivity.textSticker.getText());
        assertTrue(stickers(R.id.sticker_view).contains(CreatPostActivity.textSticker));
    }

    @Test
    public void slidersChangeThePictureAndResetsPutThemBack() {
        ImageView picture = activity.findViewById(R.id.bgImageView);
        SeekBar opacity = activity.findViewById(R.id.seekbar_vertical);
        SeekBar hue = activity.findViewById(R.id.contrassseekbar);
        // Opacity progress maps straight to image alpha here: 100 gives 100, and the reset puts
        // alpha back to 225.
        opacity.setProgress(100);
        assertEquals(100, picture.getImageAlpha());
        activity.findViewById(R.id.resetopasityseekbarImageview).performClick();
        assertEquals(225, picture.getImageAlpha());
        // Hue 90 must install a colour filter. Reset must set progress to 0 and install a
        // different filter object, not just keep the old one.
        hue.setProgress(90);
        Object turned = picture.getColorFilter();
        assertNotNull(turned);
        activity.findViewById(R.id.resethueSeekbarImageview).performClick();
        assertEquals(0, hue.getProgress());
        assertNotSame(turned, picture.getColorFilter());
    }

    @Test
    public void overlayCyclesThroughEightShapesThenHides() {
        ImageView overlay = activity.findViewById(R.id.OverlayImageview);
        int[] shapes = {R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4,
                R.drawable.shape5, R.drawable.shape6, R.drawable.shape7, R.drawable.shape8};
        // Each of the first eight taps is expected to show the next shape from shape1 to shape8,
        // checked through the drawable's source resource id. The ninth tap hides the overlay.
        for (int shape : shapes) {
            activity.findViewById(R.id.overlayImageview).performClick();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(shape, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        }
        activity.findViewById(R.id.overlayImageview).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * NATIVE graphics mode makes bitmaps hold real pixels, so getPixel can check colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachGalleryPictureIsCroppedIntoTheBackground() throws Exception {
        // Two rounds, red then blue, show that a second pick replaces the first picture instead of
        // keeping it.
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            activity.findViewById(R.id.GalleryImageview).performClick();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            // 123 is the request code expected for the gallery pick and 69 for the crop.
            assertEquals(123, pick.requestCode);
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
            assertEquals(69, crop.requestCode);
            // The crop screen writes the picture to the one crop file and answers with its Uri,
            // which the request carries.
            File cropFile = new File(activity.getCacheDir(), "SampleCropImage");
            // Writes a 40 by 40 PNG of the round's colour into the crop file before the crop
            // result is delivered.
            try (FileOutputStream out = new FileOutputStream(cropFile)) {
                Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                picture.eraseColor(colour);
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The crop request's own intent is passed back as the result data, because, as noted
            // above, it carries the output Uri.
            shadow.receiveResult(crop.intent, Activity.RESULT_OK, crop.intent);
            assertEquals(Uri.fromFile(cropFile).toString(), CreatPostActivity.imageUrl);
            ImageView background = activity.findViewById(R.id.bgImageView);
            // Waits until the decoded background is a BitmapDrawable whose centre pixel at (20,
            // 20) has the round's colour.
            waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(20, 20) == colour);
        }
    }

    @Test
    public void backingOutOfTheCropKeepsTheBackground() {
        String before = CreatPostActivity.imageUrl;
        activity.findViewById(R.id.GalleryImageview).performClick();
        // Picks a gallery image and then cancels the crop with no data; imageUrl must be
        // unchanged.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, CreatPostActivity.imageUrl);
    }

    @Test
    public void pickersResultsReachThePicture() {
        activity.findViewById(R.id.TemplateImageview).performClick();
        ShadowActivity.IntentForResult background = shadow.getNextStartedActivityForResult();
        assertEquals(SelectBGActivity.class.getName(), background.intent.getComponent().getClassName());
        // The pickers are answered with empty intents, so the test sets the static imageUrl and
        // shayariText first and the activity is expected to read them from there.
        CreatPostActivity.imageUrl = base + "images/ffd600.png";
        shadow.receiveResult(background.intent, Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.ShayariImageview).performClick();
        ShadowActivity.IntentForResult shayari = shadow.getNextStartedActivityForResult();
        assertEquals(SelectShayariActivity.class.getName(), shayari.intent.getComponent().getClassName());
        CreatPostActivity.shayariText = "Naya sher";
        shadow.receiveResult(shayari.intent, Activity.RESULT_OK, new Intent());
        // A shayari result opens the text editor filled with the new text. Pressing done must put
        // textSticker, carrying that text, on the main sticker view.
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals("Naya sher", ((EditText) editor.findViewById(R.id.shayariEdittext)).getText().toString());
        assertEquals(base + "images/ffd600.png", CreatPostActivity.imageUrl);
        editor.findViewById(R.id.doneImageview).performClick();
        assertTrue(stickers(R.id.sticker_view).contains(CreatPostActivity.textSticker));
        assertEquals("Naya sher", CreatPostActivity.textSticker.getText());
    }

    @Test
    public void freeStickerIsAddedAndLockedOneAsksFirst() throws Exception {
        RecyclerView row = activity.findViewById(R.id.StickerRecycleview);
        // The first category's stickers: the fifth is locked (placeholders show no lock).
        waitFor(() -> row.findViewHolderForAdapterPosition(4) != null
                && row.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.lockFramlayout).getVisibility() == View.VISIBLE);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the free first sticker must add exactly one sticker to the second StickerView.
        waitFor(() -> stickers(R.id.sticker_viewstiucker).size() == 1);

        row.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle();
        // Tapping the locked one must open a dialog with a watch-video button, and the count must
        // stay at 1.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.watchvideoButton));
        assertEquals(1, stickers(R.id.sticker_viewstiucker).size());
    }

    @Test
    public void rebindingTheSelectedStickerCategoryKeepsItsStickers() throws Exception {
        RecyclerView row = activity.findViewById(R.id.StickerRecycleview);
        // Waits until the sticker row has real data, then checks that rebinding the first category
        // keeps the same adapter instance instead of building a new one.
        waitFor(() -> row.getAdapter() instanceof CreatPostActivity.StickerAdapter
                && !((CreatPostActivity.StickerAdapter) row.getAdapter()).showPlaceholders);
        RecyclerView.Adapter<?> stickers = row.getAdapter();
        ((RecyclerView) activity.findViewById(R.id.StickerCategoryRecycleview)).getAdapter().notifyItemChanged(0);
        idle();
        assertSame(stickers, row.getAdapter());
    }

    @Test
    public void failedFirstLoadsAskToRefresh() throws Exception {
        // An address where no server is expected to listen, so the rebuilt activity's first loads
        // fail.
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        activity = Robolectric.buildActivity(CreatPostActivity.class, activity.getIntent()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        activity.showTextEditor("Pyar");
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.pattern).performClick();
        // The pattern load also fails and must show a second AlertDialog, distinct from the
        // category one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != categories);
        // The server address is restored before either retry button is pressed. The pattern retry
        // must then fill its list, and the category retry must clear the placeholders.
        ApiClient.baseUrl = base;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView patterns = editor.findViewById(R.id.PetternRecyclerView);
        waitFor(() -> patterns.getAdapter() != null && patterns.getAdapter().getItemCount() > 0);
        categories.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView strip = activity.findViewById(R.id.StickerCategoryRecycleview);
        waitFor(() -> strip.getAdapter() != null && !((CreatPostActivity.CategoryAdapter) strip.getAdapter()).showPlaceholders);
    }

    @Test
    public void watermarkIsRemovedAfterTheReward() {
        View watermark = activity.findViewById(R.id.WatermarkFramlayout);
        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watchvideoButton).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        // Moves the main looper clock 21 seconds ahead, so the countdown shown when ads are off
        // can finish before the cancel card is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        countdown.findViewById(R.id.CancelCardView).performClick();
        assertEquals(View.GONE, watermark.getVisibility());
    }

    @Test
    public void watermarkIsRemovedWhenNoGoogleRewardedAdLoads() {
        // Selects network "2" with rewarded ads on and one id. After a single idle, the watermark
        // must still be gone.
        SpleshActivity.adNetwork = "2";
        SpleshActivity.googleRewardedStatus = "0";
        SpleshActivity.googleRewardedIds = new ArrayList<>(Collections.singletonList("rewarded"));
        View watermark = activity.findViewById(R.id.WatermarkFramlayout);
        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watchvideoButton).performClick();
        idle();
        assertEquals(View.GONE, watermark.getVisibility());
    }

    @Test
    public void textEditorDonePutsTheStyledTextOnThePicture() {
        activity.showTextEditor("Pyar");
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.ColorchangeImageview).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // Touches the colour wheel at 95 percent of its width and at mid-height, the point where
        // the test expects pure red.
        touch(wheel, wheel.getWidth() * 0.95f, wheel.getWidth() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView fonts = editor.findViewById(R.id.TextStyleRecyclerView);
        // The holder is created and bound directly at position 7, "serif", so the row does not
        // need to be laid out.
        RecyclerView.ViewHolder serif = fonts.getAdapter().createViewHolder(fonts, 0);
        fonts.getAdapter().bindViewHolder(serif, 7);
        serif.itemView.performClick();
        // Right alignment is expected as ALIGN_OPPOSITE. Width progress 40 is expected as a shadow
        // radius of 40, and letter-spacing progress 10 as spacing 0.5.
        editor.findViewById(R.id.btn_align_right).performClick();
        ((SeekBar) editor.findViewById(R.id.widthSeekbar)).setProgress(40);
        ((SeekBar) editor.findViewById(R.id.sbLetterSpacing)).setProgress(10);
        editor.findViewById(R.id.doneImageview).performClick();

        TextSticker sticker = CreatPostActivity.textSticker;
        assertEquals("Pyar", sticker.getText());
        assertEquals(0xFFFF0000, sticker.w());
        assertNotNull(CreatPostActivity.typeface);
        assertEquals(CreatPostActivity.typeface, sticker.A());
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, field(sticker, "alignment"));
        assertEquals(40f, field(sticker, "shadowRadius"));
        assertEquals(0.5f, ((android.text.TextPaint) field(sticker, "paint")).getLetterSpacing(), 0.001f);
        assertTrue(stickers(R.id.sticker_view).contains(sticker));
    }

    @Test
    public void patternKeepsTheTypedText() throws Exception {
        activity.showTextEditor("Pyar");
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText text = editor.findViewById(R.id.shayariEdittext);
        text.setText("Mera sher");
        // Choosing a pattern must leave the typed text in place, checked once the texture bitmap
        // has been set.
        editor.findViewById(R.id.pattern).performClick();
        RecyclerView row = editor.findViewById(R.id.PetternRecyclerView);
        waitFor(() -> row.getAdapter() != null && row.findViewHolderForAdapterPosition(0) != null);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> CreatPostActivity.textureBitmap != null);
        assertEquals("Mera sher", text.getText().toString());
    }

    @Test
    public void tapOnATextStickerReopensTheEditor() {
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // A tap in the middle of the sticker view must reopen the editor with the template text
        // and make textSticker the current sticker.
        touch(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        Dialog editor = ShadowDialog.getLatestDialog();
        assertEquals("Dil ki baat", ((EditText) editor.findViewById(R.id.shayariEdittext)).getText().toString());
        assertEquals(CreatPostActivity.textSticker, CreatPostActivity.currentSticker);
    }

    @Test
    public void previewShowsThePicture() {
        // Preview must hide the close button and open PrivewActivity showing a picture. Pressing
        // back there must show the close button again.
        activity.findViewById(R.id.PreviewImageview).performClick();
        assertEquals(View.GONE, CreatPostActivity.closeImageView.getVisibility());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PrivewActivity.class.getName(), next.getComponent().getClassName());
        PrivewActivity preview = Robolectric.buildActivity(PrivewActivity.class, next).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.priviewIMG)).getDrawable());
        preview.onBackPressed();
        assertEquals(View.VISIBLE, CreatPostActivity.closeImageView.getVisibility());
    }

    @Test
    public void saveWritesThePngAndOpensSaveActivity() {
        activity.findViewById(R.id.SaveImageview).performClick();
        assertEquals(SaveActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getString(R.string.app_name));
        // Exactly one PNG is expected in the app-named folder under Downloads, along with a "Save"
        // toast.
        assertEquals(1, folder.listFiles((dir, name) -> name.endsWith(".png")).length);
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
    }

    private List<?> stickers(int viewId) {
        return (List<?>) field(activity.findViewById(viewId), "stickers");
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. A missing
            // field fails the test as an AssertionError.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() {
        // Advances the main looper's clock by 20 ms and runs the tasks that become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 250 rounds, each idling the looper and then sleeping 20 ms of real time,
        // about 5 seconds in total. The check after the loop fails the test if the condition never
        // became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
