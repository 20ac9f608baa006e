/*
 * Builds a shayari post: a template background image with the verse as a movable text sticker,
 * plus image stickers, a shape overlay, background opacity and hue, and saving or previewing of
 * the composed frame. onCreate seeds the static imageUrl and shayariText from the launching
 * intent, binds views, places the first text sticker and loads sticker categories, whose first
 * entry starts paged sticker loading. Tapping a text sticker opens a full-screen editor that
 * changes a shared EditText live and copies the result onto the sticker on done. Unlocks and
 * navigation pass through ad gates ending in proceedAfterAd or handleDialogAction, whose numbered
 * actions differ.
 */
package com.norsavo.shayari.all_in_one_shayari.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.R;
import com.norsavo.shayari.all_in_one_shayari.SelectBackground.SelectBGActivity;
import com.norsavo.shayari.all_in_one_shayari.SelectShayari.SelectShayariActivity;
import com.norsavo.shayari.all_in_one_shayari.SpleshActivity;
import com.norsavo.shayari.all_in_one_shayari.ScreenUtils;
import retrofit2.Response;
import com.norsavo.shayari.all_in_one_shayari.ColorFilterUtils;
import com.bumptech.glide.Glide;
import com.norsavo.shayari.all_in_one_shayari.AnalyticsTracker;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.norsavo.shayari.all_in_one_shayari.ApiClient;
import androidx.core.content.ContextCompat;
import retrofit2.Call;
import com.norsavo.shayari.all_in_one_shayari.PatternService;
import com.norsavo.shayari.all_in_one_shayari.CategoryService;
import retrofit2.Callback;
import com.norsavo.shayari.all_in_one_shayari.ShayariService;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.norsavo.shayari.all_in_one_shayari.PatternResponse;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.norsavo.shayari.all_in_one_shayari.PatternItem;
import com.norsavo.shayari.all_in_one_shayari.CategoryResponse;
import com.norsavo.shayari.all_in_one_shayari.StickerCategory;
import com.norsavo.shayari.all_in_one_shayari.ShayariResponse;
import com.norsavo.shayari.all_in_one_shayari.StickerItem;
import com.norsavo.shayari.all_in_one_shayari.TextStyleAdapter;
import com.norsavo.shayari.all_in_one_shayari.BannerAdHelper;
import com.norsavo.shayari.all_in_one_shayari.AdHelper;
import com.norsavo.shayari.all_in_one_shayari.AppUtils;
import com.norsavo.shayari.all_in_one_shayari.Constants;
import com.norsavo.shayari.all_in_one_shayari.Template;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Keeps two StickerView layers: stickerView holds the text stickers and opens editStickerText when
 * one is tapped, while secondaryStickerView receives downloaded image stickers and gets no click
 * listener here. Several fields are static and are overwritten by whichever editor dialog or
 * loader ran last, so a value there belongs to the latest editor or download, not to one sticker.
 */
public class CreatPostActivity extends AppCompatActivity {

    /**
     * Shadow settings hold raw seekbar progress, not pixels. The editor listeners scale them when
     * drawing on the EditText (radius times 25/100, offsets times 50/100), while the done buttons
     * hand them to the sticker unscaled. Both editors reset all three to 0 when they open.
     */
    public float shadowRadius = 0.0F;
    public float shadowDx = 0.0F;
    public float shadowDy = 0.0F;
    /**
     * 0 stands for no color chosen; the first move of a shadow size or offset slider then replaces
     * it with a fixed default, and the color slider sets it directly.
     */
    public int shadowColor;
    /**
     * Holds Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT or 0. The done buttons map these to
     * Layout.Alignment values, and 0 or any other value becomes ALIGN_CENTER.
     */
    public int alignment;
    /**
     * Static root of the composed post; the save button renders it through its drawing cache into
     * the PNG it writes.
     */
    public static FrameLayout mainLayout;
    private ImageView bgImageView;
    StickerView stickerView;
    StickerView secondaryStickerView;
    private Intent selectIntent;
    /**
     * Pattern list shown in the editor. loadPatterns replaces it with the first page's list, and
     * that same list object backs the new PatternAdapter, so pages appended by appendItems land
     * here too and the pattern button's clear() empties what the current adapter holds.
     */
    List<PatternItem> patterns = new ArrayList<>();
    /**
     * True from the start of a pattern request until its response arrives; while set, the pattern
     * scroll listener requests no further pages.
     */
    private boolean patternLoading = false;
    /**
     * Set once the server's current page reaches its last page; the pattern button resets it when
     * it reloads from page 1.
     */
    private boolean patternLastPage = false;
    /**
     * Template list from the intent extra TEMPLATERESULT; onCreate reads the entry at position for
     * the first background and verse.
     */
    private List<Template> templates;
    /**
     * Pattern tapped most recently. For a locked one it is read later by handleDialogAction(1),
     * after the reward path finishes, to start its download.
     */
    private PatternItem selectedPattern;
    private ImageView overlayImageView;
    /**
     * Letter spacing in ems as set by the editor slider; 0 means untouched, and the done buttons
     * then skip setting it on the sticker.
     */
    private float letterSpacing = 0.0F;
    /**
     * Line height in dp as the raw slider value; 0 means untouched. The done buttons turn it into
     * extra pixels between lines through dpToPx.
     */
    private float lineSpacing = 0.0F;
    private RecyclerView patternRecyclerView;
    private PatternAdapter patternAdapter;
    private RecyclerView textStyleRecyclerView;
    private AnimationDrawable menuAnimation;
    private AnimationDrawable categoryAnimation;
    private AnimationDrawable patternAnimation;
    ProgressBar stickerProgressBar;
    /**
     * Sticker image downloaded for a locked sticker before its reward flow starts;
     * handleDialogAction(2) wraps it in a DrawableSticker once the flow ends.
     */
    private Drawable downloadedDrawable;
    /**
     * Each pattern load assigns its call here, replacing the previous one.
     */
    Call<PatternResponse> patternCall;

    private RecyclerView menuRecyclerView;
    private TextView shayariTextView;
    /**
     * Index into templates; defaults to 1 when the intent has no POSITION extra, which reads the
     * second template.
     */
    private int position = 0;
    /**
     * Text sticker that showTextEditor's done button fills in and adds to stickerView;
     * setupInitialSticker and the request-2 result each create a fresh one before it is used.
     */
    public static TextSticker textSticker;
    /**
     * Verse text shared between screens: seeded from the template, overwritten by each editor's
     * done button, and written back into the open editor on a request-5 result.
     */
    public static String shayariText;
    /**
     * Background image location as a string, from the template or from a crop result URI;
     * loadBackgroundImage and both editors load it through Glide.
     */
    public static String imageUrl;
    /**
     * Sticker last tapped on stickerView; the request-4 result recolors it when it is a
     * TextSticker.
     */
    public static Sticker currentSticker;
    /**
     * EditText of the editor dialog opened most recently. BitmapLoadTask and the request-5 result
     * write through this field, and the editor controls act on the EditText it points to, so a
     * late pattern download lands in whichever editor is current.
     */
    public static EditText shayariEditText;
    /**
     * Pattern bitmap chosen in the editor, or null. The done buttons take the texture branch when
     * it is set and the color branch otherwise; picking a color clears it.
     */
    public static Bitmap textureBitmap;
    /**
     * Typeface chosen for the sticker, null meaning keep the sticker's own. Reset on each editor
     * open; the done buttons set it on the sticker only when non-null.
     */
    public static Typeface typeface;
    /**
     * Chosen text color; 0 means none, and the done buttons then fall back to white. Fully
     * transparent black also has value 0, so it reads as no choice.
     */
    int textColor;
    /**
     * Screen to open after the ad gate, set by the preview and save buttons and started by
     * proceedAfterAd(0).
     */
    private Intent nextIntent;
    /**
     * Typeface style constant: 0 NORMAL, 1 BOLD, 2 ITALIC, 3 BOLD_ITALIC. The bold button flips
     * the 1 bit and the italic button the 2 bit, and the done buttons pass the value straight to
     * Typeface.create.
     */
    private int textStyle;
    /**
     * Dialog of editStickerText; proceedAfterAd(1) cancels it once the done button's ad gate
     * completes.
     */
    private Dialog editDialog;
    public static FrameLayout watermarkLayout;
    private NativeAdLayout nativeBannerAdLayout;
    /**
     * Holds whichever of the pattern, sticker or watermark unlock dialogs opened last;
     * handleDialogAction(1) and (2) and proceedAfterAd(2) dismiss this one, not a particular kind.
     */
    private Dialog premiumDialog;
    /**
     * Facebook interstitial in progress; its listener destroys it and clears the field on
     * dismissal or error.
     */
    private InterstitialAd interstitialAd;

    /**
     * Static close icon; the preview and save buttons hide it before leaving for the next screen.
     */
    public static ImageView closeImageView;
    /**
     * Spinner of the editor dialog opened last; a pattern tap or handleDialogAction(1) shows it
     * and BitmapLoadTask hides it.
     */
    ProgressBar loadingProgressBar;
    private CardView bannerCardView;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAdLoader;
    RewardedAd rewardedAdLoader;

    private VerticalSeekBarWrapper verticalSeekBar;
    /**
     * Drives the background image alpha; the reset button returns it to 225.
     */
    private VerticalSeekBar opacitySeekBar;
    /**
     * Drives the background hue filter; the reset button returns it to 0.
     */
    private VerticalSeekBar hueSeekBar;
    private ImageView opacityResetButton;
    private RecyclerView stickerRecyclerView;
    private LinearLayoutManager stickerLayoutManager;
    private StickerAdapter stickerAdapter;
    /**
     * First page of the selected category as returned by the server. The StickerAdapter built in
     * loadStickers holds this same list, so loadStickerPage appends into it. It stays null until a
     * first page arrives.
     */
    List<StickerItem> stickerList;

    private RecyclerView stickerCategoryRecyclerView;
    private LinearLayoutManager categoryLayoutManager;
    private CategoryAdapter categoryAdapter;
    /**
     * Categories from the server; null until loadCategories succeeds. The placeholder adapter
     * built over null in onCreate does not read it.
     */
    List<StickerCategory> categories;
    Call<CategoryResponse> categoryCall;

    /**
     * Each sticker load, first page or later, assigns its call here.
     */
    Call<ShayariResponse> stickerCall;

    private ImageView previewButton;
    private ImageView saveButton;
    private ImageView hueResetButton;
    private ImageView ratingButton;
    private ImageView overlayButton;
    private ImageView templateButton;
    private ImageView shayariButton;
    private ImageView stickerButton;
    private ImageView galleryButton;

    /**
     * Id of the category whose stickers are shown or loading. Both sticker callbacks compare their
     * own category with it and drop a reply that no longer matches.
     */
    public String selectedCategoryId;
    /**
     * The last sticker page reported by the server, 0 before any load; the next request asks for
     * stickerPage + 1.
     */
    private int stickerPage = 0;
    /**
     * Stops the scroll listener from queueing another page while one is on its way. A matching
     * reply clears it, and so does a failed later page; a failed first page leaves it set.
     */
    private boolean stickerLoading = false;
    /**
     * Set when a reply's current page reaches its last page; reset when a new category is chosen.
     */
    private boolean stickerLastPage = false;


    /**
     * Downloads one pattern image and installs it as a repeating shader on the current editor's
     * text. Started from an unlocked pattern tap or from handleDialogAction(1), each of which
     * shows the editor's spinner first.
     */
    public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap result;

        @Override
        public Bitmap doInBackground(String... params) {
            // Only the first argument is read; both callers pass one URL.
            String imageUrl = params[0];
            result = null;
            // An IOException while opening or reading leaves result null, and decodeStream also
            // returns null for data it cannot decode; onPostExecute handles both the same way.
            try {
                InputStream stream = new URL(imageUrl).openStream();
                result = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so the views can be changed here.
            loadingProgressBar.setVisibility(View.GONE);
            // Set even when null: a failed download clears textureBitmap, sending the done button
            // down the color branch, while the paint keeps any shader it had before.
            textureBitmap = result;
            if (result != null) {
                // REPEAT on both axes tiles the bitmap, so text larger than the image is still
                // filled.
                shayariEditText.getPaint().setShader(new BitmapShader(result, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            // Sets the editor's own text again so it is drawn with the new shader; typed text and
            // an edited sticker's text stay.
            shayariEditText.setText(shayariEditText.getText().toString());
        }

    }

    /**
     * Horizontal pattern list for the editor. With showPlaceholders true it reports five rows and
     * binds only their animation; loadPatterns builds a fresh adapter with the flag off for real
     * rows.
     */
    public class PatternAdapter extends RecyclerView.Adapter<PatternViewHolder> {
        List<PatternItem> patterns;
        boolean showPlaceholders = true;
        int placeholderCount = 5;

        public PatternAdapter(Context context, List<PatternItem> patterns) {
            this.patterns = patterns;

        }

        @Override
        public int getItemCount() {
            // Five fake rows while waiting, otherwise the list size; the list is not read in
            // placeholder mode.
            return showPlaceholders ? placeholderCount : patterns.size();
        }

        /**
         * Appends a page and notifies only the new range. Example: 12 patterns plus 12 new ones
         * notify positions 12 to 23, so the existing rows are not rebound.
         */
        public void appendItems(List<PatternItem> newItems) {
            int start = patterns.size();
            patterns.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }

        @Override
        public void onBindViewHolder(PatternViewHolder holder, final int position) {

            // Each bind restarts an animated background; patternAnimation keeps only the last one
            // started.
            holder.gifImageView.setBackgroundResource(R.drawable.mainmenuanimation);
            patternAnimation = (AnimationDrawable) holder.gifImageView.getBackground();
            patternAnimation.start();

            // Placeholder rows get no image and no click listener.
            if (!showPlaceholders) {
                // The bound item stays local, so selectedPattern keeps the tapped pattern until
                // the reward path reads it.
                PatternItem boundPattern = patterns.get(position);

                Glide.with(CreatPostActivity.this).load(boundPattern.getImageUrl()).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).centerCrop().into(holder.patternImageView);

                // Lock status 1 shows the lock overlay; every other value is treated as unlocked,
                // here and in the click handler.
                if (boundPattern.getLockStatus() == 1) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);

                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time. Pages are only appended at
                        // the end, so earlier positions keep pointing at the same pattern.
                        selectedPattern = patterns.get(position);
                        // A locked pattern goes through showPremiumDialog, whose watch button
                        // eventually calls handleDialogAction(1) with selectedPattern; an unlocked
                        // one downloads at once.
                        if (selectedPattern.getLockStatus() == 1) {
                            showPremiumDialog();
                        } else {
                            loadingProgressBar.setVisibility(View.VISIBLE);
                            new BitmapLoadTask().execute(selectedPattern.getImageUrl());
                        }
                    }
                });
            }

        }

        @Override
        public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = getLayoutInflater().inflate(R.layout.pattern_item, parent, false);
            return new PatternViewHolder(view);
        }
    }

    public class PatternViewHolder extends RecyclerView.ViewHolder {
        private final ImageView patternImageView;
        private final ShimmerFrameLayout shimmerLayout;
        private final FrameLayout lockLayout;
        private final ImageView gifImageView;


        public PatternViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.ShimmerEffect);
            patternImageView = itemView.findViewById(R.id.grdptn);
            lockLayout = itemView.findViewById(R.id.lockFramlayout);
            gifImageView = itemView.findViewById(R.id.bggifImageview);
        }
    }

    /**
     * Horizontal category list. selectedPosition starts at 0, so when loadCategories installs a
     * real adapter the first bind of row 0 starts that category's first sticker page.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        List<StickerCategory> items;
        int selectedPosition = 0;
        boolean showPlaceholders = true;
        int placeholderCount = 5;

        public CategoryAdapter(Context context, List<StickerCategory> items) {
            this.items = items;

        }

        @Override
        public int getItemCount() {
            // Five placeholder rows while waiting; items may be null then and is not touched.
            return showPlaceholders ? placeholderCount : items.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {

            holder.gifImageView.setBackgroundResource(R.drawable.mainmenuanimation_category);
            categoryAnimation = (AnimationDrawable) holder.gifImageView.getBackground();
            categoryAnimation.start();

            // Placeholders shimmer; real rows stop it and drop the effect so the name shows
            // plainly.
            if (showPlaceholders) {
                holder.shimmerLayout.startShimmer();
            } else {
                holder.shimmerLayout.stopShimmer();
                holder.shimmerLayout.setShimmer(null);

                StickerCategory item = items.get(position);
                holder.titleTextView.setText(item.getName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tap and rebinds every row, so the old selection returns to
                        // the gradient and the new row's bind starts the load below.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });

                // Binding the selected row also starts a sticker load. It installs a placeholder
                // StickerAdapter over the old stickerList, resets sticker paging and fetches page
                // 1. This runs when the bound selected row is another category than the loaded
                // one, as after a tap; a rebind of the same category keeps its stickers.
                if (selectedPosition == position) {

                    // The selected row is marked by a transparent background; the others get the
                    // gradient.
                    holder.frameLayout.setBackgroundResource(R.color.transperent);
                    if (item.getId().equals(selectedCategoryId)) {
                        return;
                    }
                    selectedCategoryId = item.getId();

                    // On the first category stickerList is still null; the placeholder adapter
                    // only reports five rows and does not read it.
                    stickerAdapter = new StickerAdapter(CreatPostActivity.this, stickerList);
                    stickerRecyclerView.setAdapter(stickerAdapter);

                    // Paging restarts for the new category; loadStickers below sets stickerLoading
                    // again straight away.
                    stickerPage = 0;
                    stickerLastPage = false;
                    stickerLoading = false;

                    // stickerPage is 0 here, so page 1 is requested.
                    loadStickers(stickerPage, selectedCategoryId);

                } else {
                    holder.frameLayout.setBackgroundResource(R.drawable.blackgradian);
                }

            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.stickercategory_item, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTextView;
        private final FrameLayout frameLayout;
        private final ImageView gifImageView;
        private final ShimmerFrameLayout shimmerLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.ShimmerEffect);
            titleTextView = itemView.findViewById(R.id.CategoryTextview);
            gifImageView = itemView.findViewById(R.id.bggifImageview);
            frameLayout = itemView.findViewById(R.id.framlayout);
            titleTextView.setSelected(true);
        }
    }

    private AnimationDrawable stickerAnimation;

    /**
     * Horizontal sticker list with the same placeholder scheme as the other adapters. Tapping a
     * real row either opens the sticker unlock dialog or downloads the image and adds it to
     * secondaryStickerView.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        List<StickerItem> items;
        boolean showPlaceholders = true;
        int placeholderCount = 5;
        int selectedIndex;

        public StickerAdapter(Context context, List<StickerItem> items) {
            this.items = items;

        }

        @Override
        public int getItemCount() {
            return showPlaceholders ? placeholderCount : items.size();
        }

        /**
         * Used by loadStickerPage; notifies only the inserted range, e.g. 8 existing plus 8 new
         * notify positions 8 to 15.
         */
        public void appendItems(List<StickerItem> newItems) {
            int start = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {

            // Same animated background as pattern rows; stickerAnimation keeps the last one
            // started.
            holder.gifImageView.setBackgroundResource(R.drawable.mainmenuanimation);
            stickerAnimation = (AnimationDrawable) holder.gifImageView.getBackground();
            stickerAnimation.start();

            if (showPlaceholders) {
                holder.shimmerLayout.startShimmer();
            } else {

                holder.shimmerLayout.stopShimmer();
                holder.shimmerLayout.setShimmer(null);

                StickerItem item = items.get(position);

                // skipMemoryCache(true) makes Glide bypass its memory cache, so a rebind reloads
                // from the disk cache or network under Constants.DISK_CACHE_STRATEGY.
                Glide.with(CreatPostActivity.this).load(item.getImageUrl()).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).into(holder.stickerImageView);

                if (item.getLockStatus() == 1) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);

                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Locked stickers pass their URL to showStickerPremiumDialog, which
                        // downloads the image before any reward flow starts.
                        if (item.getLockStatus() == 1) {
                            showStickerPremiumDialog(item.getImageUrl());
                        } else {

                            selectedIndex = position;
                            stickerProgressBar.setVisibility(View.VISIBLE);
                            // Downloads the tapped sticker image off the main thread. On failure
                            // bmp stays null, and a BitmapDrawable with no bitmap is still wrapped
                            // and passed on.
                            // onPostExecute then adds no sticker and says so.
                            new AsyncTask<String, Integer, Drawable>() {
                                @Override
                                protected Drawable doInBackground(String... urls) {
                                    Bitmap bmp = null;
                                    HttpURLConnection con = null;
                                    try {
                                        // execute() is called without arguments, so urls is empty;
                                        // the URL comes from the captured item.
                                        URL url = new URL(item.getImageUrl());
                                        con = (HttpURLConnection) url.openConnection();
                                        con.connect();
                                        InputStream input = con.getInputStream();
                                        bmp = BitmapFactory.decodeStream(input);
                                        input.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // disconnect runs on every path once a connection object
                                        // exists, including after an IOException.
                                        if (con != null) {
                                            con.disconnect();
                                        }
                                    }

                                    return new BitmapDrawable(bmp);
                                }

                                @Override
                                protected void onPostExecute(Drawable result) {
                                    stickerProgressBar.setVisibility(View.INVISIBLE);
                                    // The cast holds because doInBackground returns a
                                    // BitmapDrawable on every path.
                                    if (((BitmapDrawable) result).getBitmap() == null) {
                                        Toast.makeText(CreatPostActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    DrawableSticker drawableSticker = new DrawableSticker(result);
                                    // Image stickers go on secondaryStickerView, which has no
                                    // sticker listener set here, so tapping them does not open the
                                    // text editor.
                                    secondaryStickerView.addSticker(drawableSticker);
                                }
                            }.execute();
                        }
                    }
                });
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.sticker_item, parent, false);
            return new StickerViewHolder(view);
        }
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTextView;
        private final ImageView stickerImageView;
        private final ShimmerFrameLayout shimmerLayout;
        private final FrameLayout lockLayout;
        private final ImageView gifImageView;


        public StickerViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.ShimmerEffect);
            titleTextView = itemView.findViewById(R.id.CategoryTextview);
            stickerImageView = itemView.findViewById(R.id.stickerImageview);
            gifImageView = itemView.findViewById(R.id.bggifImageview);
            lockLayout = itemView.findViewById(R.id.lockFramlayout);
        }
    }


    /**
     * Fetches the page after stickerPage for the selected category and appends it to the current
     * adapter. The request asks for page + 1 with the stored token, or an empty token when none is
     * saved. Example: stickerPage 2 with a last page of 3 requests page 3; the reply sets
     * stickerPage to 3 and marks the last page, so scrolling loads nothing more.
     */
    private void loadStickerPage(int page, String category) {
        stickerLoading = true;
        stickerCall = ApiClient.getClient().create(ShayariService.class)
                .getStickers(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), page + 1, category);

        stickerCall.enqueue(new Callback<ShayariResponse>() {
            @Override
            public void onResponse(Call<ShayariResponse> call, Response<ShayariResponse> response) {
                // A reply for a category that is no longer selected is dropped; the new
                // category's load owns the flag and the page counter.
                if (!Objects.equals(category, selectedCategoryId)) {
                    return;
                }
                // Cleared only for the matching category, so a newer category's flag stays as its
                // own load set it.
                stickerLoading = false;
                if (response.isSuccessful()) {
                    ShayariResponse data = response.body();
                    // appendItems writes into the adapter's list, which is stickerList; with no
                    // first page there is nothing to append to.
                    if (data != null && stickerList != null) {

                        stickerAdapter.appendItems(data.getStickers());

                        int lastPage = data.getLastPage();
                        // The server's page number, not a local count, drives the next request.
                        stickerPage = data.getCurrentPage();
                        if (stickerPage >= lastPage) {
                            stickerLastPage = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ShayariResponse> call, Throwable t) {
                // The next scroll to the end, or Refresh, asks for the page again.
                if (Objects.equals(category, selectedCategoryId)) {
                    stickerLoading = false;
                    AppUtils.showServerDialog(CreatPostActivity.this, () -> {
                        // Retries with whatever stickerPage holds when Refresh is pressed.
                        loadStickerPage(stickerPage, category);
                    });
                }
            }
        });
    }

    /**
     * Loads an AdMob interstitial using the ID at googleInterstitialIndex and shows it once it
     * loads, with the loading dialog covering the wait. A load failure, a show failure and
     * dismissal each lead to proceedAfterAd(action) once.
     */
    private void showAdMobInterstitial(int action) {
        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit ID comes from googleInterstitialIds at AppUtils.googleInterstitialIndex, and
        // the callback object carries action to whichever result arrives.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this, SpleshActivity.googleInterstitialIds.get(AppUtils.googleInterstitialIndex), adRequest,
                new AdMobInterstitialLoadCallback(action));
    }

    /**
     * Carries the pending action into the load and full-screen callbacks.
     */
    private class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
        int action;
        public AdMobInterstitialLoadCallback(int action) {
            this.action = action;
        }

        @Override
        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
            // The full-screen callback is set before show so that dismissal and a show failure
            // both reach proceedAfterAd.
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialDismissedEvent);
                            // AppUtils.loadingDialog is the dialog opened by showLoadingDialog;
                            // every exit of this flow dismisses it, even after
                            // onAdShowedFullScreenContent already did.
                            AppUtils.loadingDialog.dismiss();
                            proceedAfterAd(action);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            proceedAfterAd(action);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Showing closes the loading dialog but does not proceed; proceeding
                            // waits for dismissal.
                            AppUtils.loadingDialog.dismiss();
                        }
                    });
            interstitialAd.show(CreatPostActivity.this);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleInterstitialFailedEvent);
            AppUtils.loadingDialog.dismiss();
            proceedAfterAd(action);
        }
    }

    /**
     * Rewarded variant of the AdMob flow. Its action goes to handleDialogAction, like the
     * countdown dialog's.
     */
    private void showAdMobRewarded(int action) {
        AppUtils.showLoadingDialog(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest,
                new AdMobRewardedLoadCallback(action));
    }

    /**
     * Rewarded counterpart: load failure, show failure and dismissal each run
     * handleDialogAction(action). The earned-reward listener is empty, so the unlock follows
     * dismissal whether or not a reward was granted.
     */
    private class AdMobRewardedLoadCallback extends RewardedAdLoadCallback {
        int action;

        public AdMobRewardedLoadCallback(int action) {
            this.action = action;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            rewardedAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedDismissedEvent);
                            AppUtils.loadingDialog.dismiss();
                            handleDialogAction(action);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
                            AppUtils.loadingDialog.dismiss();
                            handleDialogAction(action);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AppUtils.loadingDialog.dismiss();
                        }
                    });
            rewardedAd.show(CreatPostActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AppUtils.logEvent(AppUtils.analytics, AppUtils.googleRewardedFailedEvent);
            AppUtils.loadingDialog.dismiss();
            handleDialogAction(action);
        }
    }

    /**
     * Facebook interstitial path: creates the ad with the ID at facebookInterstitialIndex, starts
     * the load, shows the loading dialog and attaches the listener. A load error, a load that
     * reports no ad, and dismissal each lead to proceedAfterAd(action).
     */
    final void showFacebookInterstitial(final int action) {
        interstitialAd = AdHelper.getInstance().createInterstitialAd(this, SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        interstitialAd.loadAd();
        AppUtils.showLoadingDialog(this);
        AdHelper.setInterstitialListener(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The loading dialog was already dismissed in onAdLoaded, so only the ad is
                // released here.
                interstitialAd.destroy();
                interstitialAd = null;
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialDismissedEvent);
                proceedAfterAd(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The field may already have been cleared, so it is checked before destroy.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                proceedAfterAd(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // isAdLoaded is checked again before show; an ad that reports not loaded is
                // handled like a failure.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    AppUtils.loadingDialog.dismiss();
                } else {
                    AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    proceedAfterAd(action);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics, AppUtils.facebookInterstitialClickedEvent);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Countdown unlock dialog: it is not cancelable, so back cannot close it, and its close card
     * appears when the 20-second timer finishes. Tapping close runs handleDialogAction(action). A
     * Facebook native ad fills the dialog when facebookNativeStatus is "0".
     */
    final void showVideoAdDialog(final int action) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(R.layout.fb_video_ads);
        // The width is the screen width less 50, and the height wraps the content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);
        final TextView messageTextView = dialog.findViewById(R.id.msg);
        final TextView timerTextView = dialog.findViewById(R.id.TimerTextview);
        final CardView closeCardView = dialog.findViewById(R.id.CancelCardView);
        CardView nativeAdCardView = dialog.findViewById(R.id.BannerAdsCardView);
        if (SpleshActivity.facebookNativeStatus.matches("0")) {
            AdHelper.loadNativeAd(this, nativeAdLayout, SpleshActivity.facebookNativeIds.get(AppUtils.facebookNativeIndex), nativeAdCardView);
        }

        // Twenty seconds in one-second steps.
        new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division floors: 15432 ms left shows 00:15, and 7900 ms shows 00:07, the
                // extra 0 padding single digits.
                long seconds = millisUntilFinished / 1000;

                if (seconds >= 10) {
                    timerTextView.setText("00:" + seconds);
                } else {
                    timerTextView.setText("00:0" + seconds);
                }

            }

            @Override
            public void onFinish() {

                messageTextView.setVisibility(View.INVISIBLE);
                timerTextView.setText("Congrats Item is Unlock");
                // With cancel disabled, this card is how the user leaves, so the action waits for
                // the timer.
                closeCardView.setVisibility(View.VISIBLE);

            }
        }.start();
        closeCardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The action runs before this dialog closes; handleDialogAction may also
                        // dismiss premiumDialog, which is a different dialog.
                        handleDialogAction(action);
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Finishes an unlock after the reward gate: 0 hides the watermark, 1 downloads selectedPattern
     * as the editor texture, 2 adds downloadedDrawable as an image sticker. These numbers differ
     * from proceedAfterAd's. Action 1 needs selectedPattern and an open editor's spinner; action 2
     * needs downloadedDrawable. Other values do nothing.
     */
    final void handleDialogAction(int action) {
        if (action == 0) {
            watermarkLayout.setVisibility(View.GONE);
        } else if (action == 1) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            new BitmapLoadTask().execute(selectedPattern.getImageUrl());

            // Closes the pattern unlock dialog once the download has started.
            premiumDialog.dismiss();
        } else if (action == 2) {
            stickerProgressBar.setVisibility(View.INVISIBLE);
            // downloadedDrawable was set by the sticker unlock dialog's successful download.
            DrawableSticker drawableSticker = new DrawableSticker(downloadedDrawable);
            secondaryStickerView.addSticker(drawableSticker);

            premiumDialog.dismiss();

        }
    }

    /**
     * Reads the cropped file's URI from UCrop's result intent, stores it as the static imageUrl
     * and reloads the background; with no URI nothing changes.
     */
    @SuppressLint("WrongConstant")
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            imageUrl = String.valueOf(resultUri);
            loadBackgroundImage();
        }
    }

    /**
     * Last pattern page reported by the server, 0 before a load; requests ask for patternPage + 1.
     */
    private int patternPage = 0;

    /**
     * Loads the first pattern page and replaces both the list and the adapter. The pattern button
     * sets patternPage to 0 first, so page 1 is requested, and the reply's current page is kept
     * for the next scroll.
     */
    private void loadPatterns() {
        patternLoading = true;
        patternCall = ApiClient.getClient().create(PatternService.class)
                .getPatterns(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), patternPage + 1);

        patternCall.enqueue(new Callback<PatternResponse>() {
            @Override
            public void onResponse(Call<PatternResponse> call, Response<PatternResponse> response) {
                patternLoading = false;
                if (response.isSuccessful()) {
                    PatternResponse resp = response.body();
                    if (resp != null) {

                        // patterns now refers to the reply's list, which the new adapter also
                        // holds.
                        patterns = resp.getPatterns();
                        if (patterns != null) {
                            patternAdapter = new PatternAdapter(CreatPostActivity.this, patterns);
                            patternAdapter.showPlaceholders = false;
                            patternRecyclerView.setAdapter(patternAdapter);

                            int lastPage = resp.getLastPage();
                            patternPage = resp.getCurrentPage();
                            // Example: a reply with current page 1 and last page 1 sets
                            // patternLastPage, so scrolling queues no more loads.
                            if (patternPage >= lastPage) patternLastPage = true;


                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<PatternResponse> call, Throwable t) {
                // Asks the user, as a failed first sticker page does. patternLoading stays true
                // until Refresh or the pattern button loads again.
                AppUtils.showServerDialog(CreatPostActivity.this, () -> {
                    loadPatterns();
                });
            }
        });
    }

    /**
     * Appends the page after page to the existing adapter; as in loadStickerPage, the counter
     * advances from the reply rather than locally.
     */
    private void loadMorePatterns(int page) {
        patternLoading = true;
        patternCall = ApiClient.getClient().create(PatternService.class)
                .getPatterns(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), page + 1);

        patternCall.enqueue(new Callback<PatternResponse>() {
            @Override
            public void onResponse(Call<PatternResponse> call, Response<PatternResponse> response) {
                patternLoading = false;
                if (response.isSuccessful()) {
                    PatternResponse resp = response.body();
                    // After loadPatterns, patterns is the adapter's list, so a null list means
                    // there is nothing to append into.
                    if (resp != null && patterns != null) {
                        patternAdapter.appendItems(resp.getPatterns());
                        int lastPage = resp.getLastPage();
                        patternPage = resp.getCurrentPage();
                        if (patternPage >= lastPage) patternLastPage = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<PatternResponse> call, Throwable t) {
                // The next scroll to the end, or Refresh, asks for the page again.
                patternLoading = false;
                AppUtils.showServerDialog(CreatPostActivity.this, () -> {
                    loadMorePatterns(patternPage);
                });
            }
        });
    }

    /**
     * Fetches all categories in one request and installs a real CategoryAdapter, whose first bind
     * of row 0 starts the first sticker page.
     */
    private void loadCategories() {
        categoryCall = ApiClient.getClient().create(CategoryService.class)
                .getCategories(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""));
        categoryCall.enqueue(new Callback<CategoryResponse>() {

            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    CategoryResponse resp = response.body();
                    categories = resp.getCategories();
                    categoryAdapter = new CategoryAdapter(CreatPostActivity.this, categories);
                    categoryAdapter.showPlaceholders = false;
                    stickerCategoryRecyclerView.setAdapter(categoryAdapter);

                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Asks the user, as a failed first sticker page does.
                AppUtils.showServerDialog(CreatPostActivity.this, () -> {
                    loadCategories();
                });
            }
        });
    }


    /**
     * Loads the first sticker page of a category and replaces stickerList and the adapter. page 0
     * requests page 1, and stickerPage then holds the server's current page.
     */
    private void loadStickers(int page, String category) {
        stickerLoading = true;
        stickerCall = ApiClient.getClient().create(ShayariService.class)
                .getStickers(AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, ""), page + 1, category);

        stickerCall.enqueue(new Callback<ShayariResponse>() {
            @Override
            public void onResponse(Call<ShayariResponse> call, Response<ShayariResponse> response) {
                // As in loadStickerPage, a reply for a category no longer selected is dropped.
                if (!Objects.equals(category, selectedCategoryId)) {
                    return;
                }
                stickerLoading = false;
                if (response.isSuccessful()) {
                    ShayariResponse resp = response.body();
                    if (resp != null) {
                        stickerList = resp.getStickers();
                        if (stickerList != null) {
                            stickerAdapter = new StickerAdapter(CreatPostActivity.this, stickerList);
                            stickerAdapter.showPlaceholders = false;
                            stickerRecyclerView.setAdapter(stickerAdapter);
                            int lastPage = resp.getLastPage();
                            stickerPage = resp.getCurrentPage();
                            if (stickerPage >= lastPage) stickerLastPage = true;
                        }
                    }
                }
            }

            // Unlike the paging calls, this failure asks the user. Refresh reloads with the
            // current stickerPage. CreatPostActivity.this can never be null, so the check always
            // passes.
            @Override
            public void onFailure(Call<ShayariResponse> call, Throwable t) {
                CreatPostActivity activity = CreatPostActivity.this;
                if (activity != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Server Response");
                    builder.setMessage("Server in Maintain, Check after few Minutes");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadStickers(stickerPage, category);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }
    /**
     * Continues paging the selected category from stickerPage.
     */
    private void loadMoreStickers() {
        loadStickerPage(stickerPage, selectedCategoryId);
    }
    /**
     * Continues pattern paging from patternPage.
     */
    private void loadNextPatternPage() {
        loadMorePatterns(patternPage);
    }

    /**
     * Sends the picked image to UCrop, writing the JPEG result to a fixed file in the cache
     * directory, so each crop replaces the previous file. Free-style cropping lets the user change
     * the frame's shape. The result arrives in onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage")));
        uCrop.useSourceImageAspectRatio();
        uCrop.useSourceImageAspectRatio();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Runs the step that waited behind the ad gate: 0 starts nextIntent, 1 cancels the sticker
     * editor dialog, 2 dismisses the current unlock dialog, 3 opens selectIntent for request 1 and
     * 4 opens it for request 2. Other values do nothing. The template and shayari buttons set
     * selectIntent just before calling the gate with 3 or 4.
     */
    public void proceedAfterAd(int action) {
        if (action == 0) {
            startActivity(nextIntent);
        } else if (action == 1) {
            editDialog.cancel();
        } else if (action == 2) {
            // The isShowing check lets the call arrive after the dialog has already closed.
            if (premiumDialog.isShowing()) {
                premiumDialog.dismiss();
            }
        } else if (action == 3) {
            startActivityForResult(selectIntent, 1);
        } else if (action == 4) {
            startActivityForResult(selectIntent, 2);
        }
    }

    /**
     * Counts the click, then shows an interstitial only on every adInterval-th click; with
     * adInterval 3, clicks 3, 6 and 9 show one. adInterval, facebookAdInterval and googleAdInterval
     * are all used as divisors, so a zero value throws ArithmeticException. Every path ends in
     * proceedAfterAd(action), either directly or from an ad callback.
     */
    public void showAdThenProceed(final int action) {
        // The counter rises before the test, so the click being handled counts.
        AppUtils.increaseClickCount(this);
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            // With both locks at 0 the two networks can share clicks; otherwise adNetwork alone
            // picks one.
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                // With adInterval 1 and both network intervals above 1, each network fires on its
                // own interval. Example with facebookAdInterval 2, googleAdInterval 3 and both
                // statuses "0": click 6 divides by both and goes to AdMob. Click 4 goes to the
                // Facebook ad, click 3 goes to AdMob, and click 5 proceeds with no ad.
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleInterstitialStatus.matches("0")) {
                        showAdMobInterstitial(action);
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showFacebookInterstitial(action);
                    } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showAdMobInterstitial(action);
                    } else {
                        proceedAfterAd(action);
                    }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookInterstitial(action);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                    showAdMobInterstitial(action);
                } else {
                    proceedAfterAd(action);
                }
            } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                showFacebookInterstitial(action);
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                showAdMobInterstitial(action);
            } else {
                proceedAfterAd(action);
            }
        } else {
            // Off-interval clicks proceed at once, with no loading dialog.
            proceedAfterAd(action);
        }
    }

    /**
     * Unlock dialog for a locked pattern. Cancel runs showAdThenProceed(2), which may show an
     * interstitial before proceedAfterAd(2) closes the dialog; watch runs
     * showRewardAdOrProceed(1), which ends in handleDialogAction(1), downloading selectedPattern
     * and closing the dialog.
     */
    public void showPremiumDialog() {
        premiumDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        premiumDialog.setContentView(R.layout.premimum_item);
        premiumDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.show();
        // Outside touches cannot close it; back still can, since the dialog stays cancelable.
        premiumDialog.setCanceledOnTouchOutside(false);
        CardView cancelCardView = premiumDialog.findViewById(R.id.cancelButton);
        CardView watchVideoCardView = premiumDialog.findViewById(R.id.watchvideoButton);

        cancelCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdThenProceed(2);
            }
        });
        watchVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAdOrProceed(1);

            }
        });

    }
    /**
     * Unlock dialog for a locked sticker. Watch first downloads the image into downloadedDrawable
     * and only then starts showRewardAdOrProceed(2), whose handleDialogAction(2) adds it to
     * secondaryStickerView.
     */
    public void showStickerPremiumDialog(final String stickerUrl) {
        premiumDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        premiumDialog.setContentView(R.layout.premimumsticker_item);
        premiumDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.show();
        premiumDialog.setCanceledOnTouchOutside(false);
        CardView cancelCardView = premiumDialog.findViewById(R.id.cancelButton);
        CardView watchVideoCardView = premiumDialog.findViewById(R.id.watchvideoButton);

        cancelCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdThenProceed(2);
            }
        });
        watchVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download runs off the main thread; onPostExecute checks the result before
                // any ad flow begins.
                new AsyncTask<String, Integer, Drawable>() {
                    @Override
                    protected Drawable doInBackground(String... urls) {
                        Bitmap bmp = null;
                        HttpURLConnection con = null;
                        try {
                            URL url = new URL(stickerUrl);
                            con = (HttpURLConnection) url.openConnection();
                            con.connect();
                            InputStream input = con.getInputStream();
                            bmp = BitmapFactory.decodeStream(input);
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (con != null) {
                                con.disconnect();
                            }
                        }

                        return new BitmapDrawable(bmp);
                    }

                    @Override
                    protected void onPostExecute(Drawable result) {
                        // A failed download starts no reward flow; the dialog stays open.
                        if (((BitmapDrawable) result).getBitmap() == null) {
                            Toast.makeText(CreatPostActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        downloadedDrawable = result;
                        showRewardAdOrProceed(2);
                    }
                }.execute();

            }
        });

    }

    /**
     * Offers removal of the watermark. Watch starts the reward flow with action 0 and closes this
     * dialog straight away, so the ad or countdown runs over the editor; handleDialogAction(0)
     * then hides watermarkLayout.
     */
    public void showWatermarkDialog() {
        premiumDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        premiumDialog.setContentView(R.layout.watermarkremove_item);
        premiumDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.show();
        premiumDialog.setCanceledOnTouchOutside(false);
        CardView cancelCardView = premiumDialog.findViewById(R.id.cancelButton);
        CardView watchVideoCardView = premiumDialog.findViewById(R.id.watchvideoButton);

        cancelCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same cancel path as the other unlock dialogs.
                showAdThenProceed(2);
            }
        });
        watchVideoCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAdOrProceed(0);
                premiumDialog.dismiss();

            }
        });

    }


    /**
     * Request codes: 1 comes back from the background picker started by proceedAfterAd(3), and 2
     * from the shayari picker started by proceedAfterAd(4). 5 comes from the shayari picker opened
     * inside an editor, 123 from the gallery, and UCrop.REQUEST_CROP goes to handleCropResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // loadBackgroundImage reloads from the static imageUrl, so the background changes only
            // if that field holds a new value by the time this runs.
            loadBackgroundImage();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // A new TextSticker replaces textSticker, and the editor opens with the static shayariText. The
            // new sticker reaches stickerView only when the editor's done button is tapped.
            textSticker = new TextSticker(this);
            showTextEditor(shayariText);
        }
        // The TextSticker constructed here is not kept; the static textSticker is what gets added.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            new TextSticker(this);
            stickerView.addSticker(textSticker);

            stickerView.setConstrained(true);
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Only a TextSticker is recolored; any sticker result still sets the camera distance
            // below.
            Sticker sticker = currentSticker;
            if (sticker instanceof TextSticker) {
                ((TextSticker) sticker).setTextColor(Color.RED);
                stickerView.replace(currentSticker);
                stickerView.invalidate();

            }
            stickerView.setCameraDistance(150.0F);
        }

        if (requestCode == 5 && resultCode == RESULT_OK) {
            // Writes the picked verse into the editor opened last, since shayariEditText points
            // there.
            shayariEditText.setText(shayariText);
        }

        if (requestCode == 123 && resultCode == RESULT_OK) {
            // The gallery's content URI goes straight to UCrop; the crop output returns under
            // REQUEST_CROP.
            startCrop(data.getData());
        }
        // A crop left with back or Cancel answers with no intent, which has no URI to read.
        // handleCropResult changes nothing when it gets no URI.
        if (requestCode == UCrop.REQUEST_CROP && data != null) {
            handleCropResult(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_post);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AnalyticsTracker(this);

        if (AppUtils.isNetworkAvailable(this)) {

            AppUtils.initAds();

            AppUtils.initAdIndexes();

            bannerCardView = findViewById(R.id.BannerAdsCardView);
            // adNetwork "1" loads a Facebook native banner and "2" an Ad Manager banner in a newly
            // created view, each only when its status string is "0".
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(this, nativeBannerAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerCardView);
                }
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.adManagerBannerStatus.matches("0")) {
                FrameLayout bannerAdsFrameLayout = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                AdManagerAdView adManagerBannerView = new AdManagerAdView(this);
                adManagerBannerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                adManagerBannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                // Earlier children are removed so the frame holds one banner view.
                bannerAdsFrameLayout.removeAllViews();
                bannerAdsFrameLayout.addView(adManagerBannerView);
                BannerAdHelper.loadBannerAd(this, adManagerBannerView, bannerCardView);
            }

            // selectIntent starts as the launching intent; the picker buttons replace it later.
            selectIntent = getIntent();
            if (selectIntent != null) {
                // getExtras() must hold TEMPLATERESULT; it is cast to a Template list as read.
                templates = (List<Template>) getIntent().getExtras().getSerializable("TEMPLATERESULT");
                getIntent().getStringExtra("CATEGORYID");
                position = getIntent().getIntExtra("POSITION", 1);

            }
            // bindViews must come before setupInitialSticker and the listeners below, which use
            // the bound fields.
            bindViews();


            // The statics are set before setupInitialSticker, which reads them.
            CreatPostActivity.imageUrl = templates.get(position).getImageUrl();

            CreatPostActivity.shayariText = templates.get(position).getShayari();
            setupInitialSticker();

            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // ImageView.setAlpha(int) takes 0 to 255, so the reset value 225 is about 88
                    // percent opaque.
                    bgImageView.setAlpha(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The raw progress goes to ColorFilterUtils.adjustHue; 0 is the value the
                    // reset button sets.
                    bgImageView.setColorFilter(ColorFilterUtils.adjustHue(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            stickerCategoryRecyclerView = findViewById(R.id.StickerCategoryRecycleview);
            categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            stickerCategoryRecyclerView.setLayoutManager(categoryLayoutManager);
            // categories is null here; in placeholder mode the adapter does not read it.
            categoryAdapter = new CategoryAdapter(CreatPostActivity.this, categories);
            stickerCategoryRecyclerView.setAdapter(categoryAdapter);

            stickerRecyclerView = findViewById(R.id.StickerRecycleview);
            stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            stickerRecyclerView.setLayoutManager(stickerLayoutManager);
            stickerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: 20 items with rows 15 to 19 on screen gives 5 + 15 = 20, which
                    // reaches the total and loads more. findFirstVisibleItemPosition returns -1
                    // when nothing is laid out, and the >= 0 test skips that case.
                    int visibleItemCount = stickerLayoutManager.getChildCount();
                    int totalItemCount = stickerLayoutManager.getItemCount();
                    int firstVisibleItemPosition = stickerLayoutManager.findFirstVisibleItemPosition();

                    // While placeholders show, the count is 5, but stickerLoading is true during
                    // the first load, so no extra page is queued.
                    if (!stickerLoading && !stickerLastPage) {
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                            loadMoreStickers();
                        }
                    }
                }
            });

            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_PICK on the external images collection, wrapped in a chooser; the
                    // result returns under request 123 and goes to startCrop.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(photoPickerIntent, "Select File"), 123);
                }
            });

            templateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectIntent is replaced before the gate because proceedAfterAd(3) starts
                    // whatever it holds.
                    selectIntent = new Intent(CreatPostActivity.this, SelectBGActivity.class);

                    showAdThenProceed(3);
                }
            });

            shayariButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectIntent = new Intent(CreatPostActivity.this, SelectShayariActivity.class);
                    showAdThenProceed(4);
                }
            });

            stickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    stickerView.a();
                    stickerView.a();

                    closeImageView.setVisibility(View.GONE);
                    // nextIntent must be set before the gate; proceedAfterAd(0) starts it,
                    // possibly after an interstitial closes.
                    nextIntent = new Intent(CreatPostActivity.this, PrivewActivity.class);
                    showAdThenProceed(0);
                }
            });

            // Saves the composed frame as a PNG named by the current time in milliseconds, in a
            // folder named after the app: in public Downloads above API 29, in the external
            // storage root otherwise. The ad gate is started first; the capture still runs in this
            // handler, since starting an activity does not interrupt it.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A GONE view is not drawn, so the icon is left out of the captured bitmap.
                    closeImageView.setVisibility(View.GONE);

                    nextIntent = new Intent(CreatPostActivity.this, SaveActivity.class);
                    showAdThenProceed(0);

                    FrameLayout frameLayout = mainLayout;
                    frameLayout.setDrawingCacheEnabled(true);
                    frameLayout.buildDrawingCache();
                    frameLayout.getDrawingCacheBackgroundColor();
                    // buildDrawingCache renders mainLayout into the bitmap that getDrawingCache
                    // returns.
                    Bitmap bitmap = frameLayout.getDrawingCache();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // File.separator plus "/" yields a doubled slash, which java.io.File
                        // collapses when it normalizes the path.
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name));
                        if (!dir.exists()) {
                            // mkdir creates one level only; the dir.exists() test below skips
                            // saving when it did not succeed.
                            dir.mkdir();
                        }
                        try {
                            if (dir.exists()) {
                                // Same width and height, with filtering off, so no resampling
                                // takes place.
                                Bitmap save = Bitmap.createScaledBitmap(
                                        bitmap, bitmap.getWidth(), bitmap.getHeight(), false
                                );

                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument 0 is ignored; the whole
                                // image is encoded in memory before anything is written.
                                save.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                                // Millisecond names keep successive saves in separate files.
                                String millis = String.valueOf(System.currentTimeMillis());

                                File fileSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + getString(R.string.app_name) + "/" + millis + ".png");

                                FileOutputStream fStream = null;
                                try {
                                    // createNewFile returns false for an existing file; the stream
                                    // opens it either way.
                                    fileSave.createNewFile();
                                    fStream = new FileOutputStream(fileSave);
                                    fStream.write(outputStream.toByteArray());
                                    fStream.flush();
                                    fStream.close();

                                    // The toast appears only after a complete write; an
                                    // IOException shows "Save failed" and closes the file.
                                    Toast.makeText(CreatPostActivity.this, "Save", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    Toast.makeText(CreatPostActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                                    if (fStream != null) {
                                        fStream.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // API 29 and below: the same steps under the external storage root.
                        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name));
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        try {
                            if (dir.exists()) {
                                Bitmap save = Bitmap.createScaledBitmap(
                                        bitmap, bitmap.getWidth(), bitmap.getHeight(), false
                                );

                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                save.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                                String millis = String.valueOf(System.currentTimeMillis());

                                File fileSave = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + "/" + millis + ".png");

                                FileOutputStream fStream = null;
                                try {
                                    fileSave.createNewFile();
                                    fStream = new FileOutputStream(fileSave);
                                    fStream.write(outputStream.toByteArray());
                                    fStream.flush();
                                    fStream.close();

                                    Toast.makeText(CreatPostActivity.this, "Save", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    Toast.makeText(CreatPostActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                                    if (fStream != null) {
                                        fStream.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            opacityResetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 200 + 25 = 225 of the 255 alpha range.
                    opacitySeekBar.setProgress(200 + 25);
                }
            });

            hueResetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hueSeekBar.setProgress(0);
                }
            });

            ratingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this package's store page. The flags keep it out of this task's
                    // history and open it as a separate document.
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + CreatPostActivity.this.getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        // The fallback sends the same address with no flags.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + CreatPostActivity.this.getPackageName())));
                    }
                }
            });

            overlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cycles nine states: from 0, taps one to eight show shape1 to shape8, and the
                    // ninth hides the overlay and returns to 0.
                    switch (shapeIndex) {
                        case 0:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape1);
                            shapeIndex = 1;
                            break;

                        case 1:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape2);
                            shapeIndex = 2;
                            break;

                        case 2:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape3);
                            shapeIndex = 3;
                            break;

                        case 3:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape4);
                            shapeIndex = 4;
                            break;

                        case 4:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape5);
                            shapeIndex = 5;
                            break;

                        case 5:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape6);
                            shapeIndex = 6;
                            break;

                        case 6:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape7);
                            shapeIndex = 7;
                            break;

                        case 7:
                            overlayImageView.setVisibility(View.VISIBLE);
                            overlayImageView.setImageResource(R.drawable.shape8);
                            shapeIndex = 8;
                            break;

                        case 8:
                            overlayImageView.setVisibility(View.GONE);

                            shapeIndex = 0;
                            break;
                    }
                }
            });

            // A tap on the watermark opens its removal dialog.
            watermarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWatermarkDialog();

                }
            });
            // Categories load last; their adapter's first bind starts the sticker list.
            loadCategories();
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Loads the static imageUrl into the background view, skipping Glide's memory cache.
     */
    public void loadBackgroundImage() {
        Glide.with(this).load(CreatPostActivity.imageUrl).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).into(bgImageView);
    }

    /**
     * Shows the template background and verse, then creates a fresh static textSticker in white,
     * centered and sized by resizeText, and adds it to stickerView. Call after bindViews and after
     * imageUrl and shayariText are set.
     */
    public void setupInitialSticker() {

        Glide.with(this).load(CreatPostActivity.imageUrl).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).into(bgImageView);
        shayariTextView.setText(shayariText);

        textSticker = new TextSticker(this);
        textSticker.setText(shayariText);
        textSticker.setTextColor(Color.WHITE);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        this.stickerView.addSticker(textSticker);
        this.stickerView.setConstrained(true);

    }

    /**
     * Next overlay state, 0 to 8; the overlay button advances it.
     */
    private int shapeIndex = 0;

    /**
     * New-text editor. Style fields are reset, then a full-screen dialog shows the background, the
     * verse in shayariEditText and panels for color, style, pattern, spacing, shadow, alignment,
     * bold and italic. Controls change the EditText live and record values in fields; done copies
     * them onto the static textSticker, adds it to stickerView and closes the dialog. The
     * parameter hides the static shayariText inside this method.
     */
    public void showTextEditor(String shayariText) {

        shadowRadius = 0.0F;
        shadowDx = 0.0F;
        shadowDy = 0.0F;
        shadowColor = 0;
        alignment = 0;
        textStyle = 0;
        letterSpacing = 0.0F;
        lineSpacing = 0.0F;
        // Reset so a pattern from an earlier editor does not carry into this one.
        textureBitmap = null;
        textColor = 0;
        typeface = null;

        Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.editetext_item);

        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.backgroundimage);

        Glide.with(this).load(CreatPostActivity.imageUrl).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).centerCrop().into(imageView);

        ImageView selectshayariImageview = dialog.findViewById(R.id.selectshayariImageview);
        selectshayariImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIntent = new Intent(CreatPostActivity.this, SelectShayariActivity.class);
                // Request 5 returns through onActivityResult, which writes the picked verse into
                // this editor's EditText.
                startActivityForResult(selectIntent, 5);
            }
        });

        LinearLayout shadowLayout = dialog.findViewById(R.id.ShadowLinearlayout);
        // From here the static shayariEditText points at this dialog's field.
        shayariEditText = dialog.findViewById(R.id.shayariEdittext);
        shayariEditText.setText(shayariText);

        final ImageView colorchangeButton = dialog.findViewById(R.id.ColorchangeImageview);
        ImageView doneButton = dialog.findViewById(R.id.doneImageview);
        ImageView txtstyleImageview = dialog.findViewById(R.id.txtstyle);
        ImageView patternImageview = dialog.findViewById(R.id.pattern);
        ImageView spacingImageview = dialog.findViewById(R.id.spacing);
        LinearLayout spacingLayout = dialog.findViewById(R.id.SpacingLinearlayout);

        // Replaces the shared spinner with this dialog's, so BitmapLoadTask hides the one on
        // screen.
        loadingProgressBar = dialog.findViewById(R.id.progressbarloadimge);

        patternRecyclerView = dialog.findViewById(R.id.PetternRecyclerView);
        // One span with horizontal orientation gives a single scrolling row.
        GridLayoutManager patternLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        patternRecyclerView.setLayoutManager(patternLayoutManager);

        patternRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same end-of-list test as the sticker list, gated by patternLoading and
                // patternLastPage.
                int visibleItemCount = patternLayoutManager.getChildCount();
                int totalItemCount = patternLayoutManager.getItemCount();
                int firstVisibleItemPosition = patternLayoutManager.findFirstVisibleItemPosition();

                if (!patternLoading && !patternLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        loadNextPatternPage();
                    }
                }
            }
        });

        textStyleRecyclerView = dialog.findViewById(R.id.TextStyleRecyclerView);
        GridLayoutManager textStyleLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        textStyleRecyclerView.setLayoutManager(textStyleLayoutManager);
        TextStyleAdapter textStyleAdapter = new TextStyleAdapter(CreatPostActivity.this);
        textStyleRecyclerView.setAdapter(textStyleAdapter);

        colorchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a color drops the texture first, so the text uses either a pattern or a
                // color, not both.
                textureBitmap = null;
                shayariEditText.getPaint().setShader(null);

                ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(CreatPostActivity.this);
                colorPickerBuilder.setTitle("Choose color");
                colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorPickerBuilder.density(12);
                colorPickerBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // textColor follows the wheel before ok, so cancelling still leaves the
                        // last touched color for done, though the EditText keeps its old color.
                        textColor = selectedColor;
                    }
                });
                colorPickerBuilder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        shayariEditText.setTextColor(selectedColor);
                        textColor = selectedColor;
                    }
                });
                colorPickerBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                colorPickerBuilder.build().show();
            }
        });

        // Copies the editor state onto textSticker in a fixed order: text, shadow, texture or
        // color, size cap, typeface, alignment, style, letter and line spacing, then resizeText,
        // add and close. resizeText runs after every text setting has been applied.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CreatPostActivity.shayariText = shayariEditText.getText().toString();

                // Empty text is replaced by the app name.
                if (CreatPostActivity.shayariText.length() > 0) {
                    textSticker.setText(shayariEditText.getText().toString());
                } else {
                    textSticker.setText(CreatPostActivity.this.getString(R.string.app_name));
                }
                textSticker.H(shadowRadius, shadowDx, shadowDy, shadowColor);

                if (textureBitmap != null) {
                    textSticker.G(textureBitmap);

                } else {
                    textSticker.G(null);
                    // The null alignment does not last: the block below sets one on every path.
                    textSticker.setTextAlign(null);
                    // textColor 0 means no choice was made, which gives white.
                    if (textColor != 0) {
                        textSticker.setTextColor(textColor);
                    } else {
                        textSticker.setTextColor(Color.parseColor("#ffffff"));

                    }
                }

                textSticker.setMaxTextSize(30);
                if (typeface != null) {
                    textSticker.setTypeface(typeface);
                }

                // Gravity to Layout.Alignment: LEFT to ALIGN_NORMAL, CENTER to ALIGN_CENTER, RIGHT
                // to ALIGN_OPPOSITE, 0 or any other value to center.
                if (alignment == Gravity.LEFT) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                } else if (alignment == Gravity.CENTER) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                } else if (alignment == Gravity.RIGHT) {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                } else {
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                }

                if (textStyle != 0) {
                    // textStyle equals the Typeface style constant, so 3 builds BOLD_ITALIC from
                    // the EditText's typeface; this runs after the typeface step and replaces what
                    // it set.
                    Typeface styledTypeface = Typeface.create(shayariEditText.getTypeface(), textStyle);
                    textSticker.setTypeface(styledTypeface);
                }

                if (letterSpacing != 0.0F) {
                    textSticker.D(letterSpacing);
                }
                if (lineSpacing != 0.0F) {
                    // Extra spacing is the wanted line height in pixels minus the font's own line
                    // spacing. Example: 40 dp at 480 dpi is 120 px; with a 50 px font line, 70 px
                    // are added, with multiplier 1.
                    textSticker.setLineSpacing(dpToPx(lineSpacing) - shayariEditText.getPaint().getFontMetricsInt(null), 1.0F);
                }

                textSticker.resizeText();
                // Adds the static sticker; done also closes the dialog, so one editor session adds
                // it once.
                stickerView.addSticker(CreatPostActivity.textSticker);
                stickerView.setConstrained(true);
                stickerView.setCameraDistance(150);
                dialog.cancel();
            }
        });

        txtstyleImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                // Opening this panel hides the pattern, shadow and spacing panels and the
                // keyboard; a second tap hides the panel again.
                if (textStyleRecyclerView.getVisibility() == View.GONE) {
                    textStyleRecyclerView.setVisibility(View.VISIBLE);
                    textStyleRecyclerView.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    patternRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    spacingLayout.setVisibility(View.GONE);
                } else {
                    textStyleRecyclerView.setVisibility(View.GONE);
                    textStyleRecyclerView.setAnimation(slide_down);
                }
            }
        });

        patternImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap reloads patterns from page 1, including a tap that hides the panel.
                patternPage = 0;
                patternLoading = false;
                patternLastPage = false;
                // clear() empties the list shared with the current adapter before the fresh load
                // replaces both.
                patterns.clear();

                loadPatterns();

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (patternRecyclerView.getVisibility() == View.GONE) {
                    patternRecyclerView.setVisibility(View.VISIBLE);
                    patternRecyclerView.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    textStyleRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    spacingLayout.setVisibility(View.GONE);

                } else {
                    patternRecyclerView.setVisibility(View.GONE);
                    patternRecyclerView.setAnimation(slide_down);
                }
            }
        });

        spacingImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (spacingLayout.getVisibility() == View.GONE) {
                    spacingLayout.setVisibility(View.VISIBLE);
                    spacingLayout.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    patternRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    textStyleRecyclerView.setVisibility(View.GONE);

                } else {
                    spacingLayout.setVisibility(View.GONE);
                    spacingLayout.setAnimation(slide_down);
                }
            }
        });

        ImageView shadowImageView = dialog.findViewById(R.id.shadow);
        shadowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                // The shadow panel hides the style and pattern panels but leaves the spacing panel
                // as it is.
                if (shadowLayout.getVisibility() == View.GONE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    textStyleRecyclerView.setVisibility(View.GONE);
                    patternRecyclerView.setVisibility(View.GONE);

                } else {
                    shadowLayout.setVisibility(View.GONE);
                    shadowLayout.setAnimation(slide_down);

                }
            }
        });

        final View shadowSizeVw = dialog.findViewById(R.id.shadowSizeVw);
        final View shadowColorVw = dialog.findViewById(R.id.shadowColorVw);
        LinearLayout presetLinear = dialog.findViewById(R.id.presetLinear);
        LinearLayout customLinear = dialog.findViewById(R.id.customLinear);
        final LinearLayout shadowSize_layout = dialog.findViewById(R.id.shadowSize_layout);
        final LinearLayout shadowColor_layout = dialog.findViewById(R.id.shadowColor_layout);
        SeekBar widthSeekbar = dialog.findViewById(R.id.widthSeekbar);
        SeekBar ltorSeekbar = dialog.findViewById(R.id.ltorSeekbar);
        SeekBar ttodSeekbar = dialog.findViewById(R.id.ttodSeekbar);
        ColorSeekBar colorSlider = dialog.findViewById(R.id.colorSlider);

        // Preset and custom tabs switch between the size sliders and the color slider, marking the
        // chosen tab's underline white.
        presetLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowSize_layout.setVisibility(View.VISIBLE);
                shadowColor_layout.setVisibility(View.GONE);

                shadowSizeVw.setBackgroundColor(CreatPostActivity.this.getResources().getColor(R.color.white));
                shadowColorVw.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        customLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowColor_layout.setVisibility(View.VISIBLE);
                shadowSize_layout.setVisibility(View.GONE);

                shadowColorVw.setBackgroundColor(CreatPostActivity.this.getResources().getColor(R.color.white));
                shadowSizeVw.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // Starts the slider from the EditText's radius with the inverse scale: a radius of 5 gives
        // progress 20.
        widthSeekbar.setProgress((int) ((shayariEditText.getShadowRadius() * 100) / 25));
        widthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // With no color chosen, the first shadow change uses a fixed default color.
                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                shadowRadius = seekBar.getProgress();
                // Integer arithmetic: progress 10 gives 250 / 100 = 2, while the offset listeners
                // compute the radius from the float field, giving 2.5 for the same progress.
                shayariEditText.setShadowLayer((seekBar.getProgress() * 25) / 100, (shadowDx * 50) / 100, (shadowDy * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ltorSeekbar.setProgress((int) ((shayariEditText.getShadowDx() * 100) / 50));
        ltorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                // A zero radius becomes 1 before the offset applies, which draws with radius 0.25.
                if (shadowRadius == 0.0F) {
                    shadowRadius = 1.0F;
                }

                shadowDx = seekBar.getProgress();
                // The offset comes from int progress: 7 gives 350 / 100 = 3, while shadowDy, a
                // float, gives 3.5 for the same value.
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (seekBar.getProgress() * 50) / 100, (shadowDy * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ttodSeekbar.setProgress((int) ((shayariEditText.getShadowDy() * 100) / 50));
        ttodSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                if (shadowRadius == 0.0F) {
                    shadowRadius = 1.0F;
                }

                shadowDy = seekBar.getProgress();
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (shadowDx * 50) / 100, (seekBar.getProgress() * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Sets shadowColor directly and redraws with the stored radius and offsets.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int barPosition, int alphaValue, int color) {
                shadowColor = color;
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (shadowDx * 50) / 100, (shadowDy * 50) / 100, color);
            }
        });

        ImageView alignLeftButton = dialog.findViewById(R.id.btn_align_left);
        ImageView alignCenterButton = dialog.findViewById(R.id.btn_align_center);
        ImageView alignRightButton = dialog.findViewById(R.id.btn_align_right);

        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Gravity value is kept for done, and the EditText shows it at once.
                alignment = Gravity.LEFT;
                shayariEditText.setGravity(Gravity.LEFT);

            }
        });

        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alignment = Gravity.CENTER;
                shayariEditText.setGravity(Gravity.CENTER);

            }
        });

        alignRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alignment = Gravity.RIGHT;
                shayariEditText.setGravity(Gravity.RIGHT);

            }
        });

        ImageView boldImageView = dialog.findViewById(R.id.btn_bold);
        ImageView italicImageView = dialog.findViewById(R.id.btn_italic);

        boldImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bold toggles the 1 bit of textStyle: 0 to 1, 1 to 0, 2 to 3, 3 to 2.
                if (textStyle == 2) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD_ITALIC);
                    textStyle = 3;
                } else if (textStyle == 3) {
                    // To drop bold while keeping italic, the style is reset to NORMAL with
                    // Typeface.create and then ITALIC is applied.
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.ITALIC);
                    textStyle = 2;
                } else if (textStyle == 0) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD);
                    textStyle = 1;
                } else if (textStyle == 1) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.NORMAL);
                    textStyle = 0;
                }
            }
        });

        italicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Italic toggles the 2 bit: 0 to 2, 2 to 0, 1 to 3, 3 to 1.
                if (textStyle == 1) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD_ITALIC);
                    textStyle = 3;
                } else if (textStyle == 3) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.BOLD);
                    textStyle = 1;
                } else if (textStyle == 0) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.ITALIC);
                    textStyle = 2;
                } else if (textStyle == 2) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.NORMAL);
                    textStyle = 0;
                }
            }
        });


        SeekBar sbLetterSpacing = dialog.findViewById(R.id.sbLetterSpacing);
        SeekBar sbLineHeight = dialog.findViewById(R.id.sbLineHeight);

        sbLetterSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress * 0.5 / 10 equals progress / 20 ems: progress 4 gives 0.2 em.
                float letterSpacing = ((float) progress * .5f) / 10.f;
                CreatPostActivity.this.letterSpacing = letterSpacing;
                shayariEditText.setLetterSpacing(letterSpacing);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbLineHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider value in dp becomes pixels minus the font line height; the raw value
                // is also stored for done.
                shayariEditText.setLineSpacing(dpToPx(progress) - shayariEditText.getPaint().getFontMetricsInt(null), 1);
                lineSpacing = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Same editor as showTextEditor, but for an existing sticker. The sticker is cast to
     * TextSticker, so any other sticker type throws ClassCastException. The dialog is kept in
     * editDialog because proceedAfterAd(1) cancels it after the done button's ad flow.
     */
    public void editStickerText(String shayariText, Sticker sticker) {

        // The dialog opens with the tapped sticker's text, and done edits that sticker in place
        // rather than adding textSticker.
        shadowRadius = 0.0F;
        shadowDx = 0.0F;
        shadowDy = 0.0F;
        shadowColor = 0;
        alignment = 0;
        textStyle = 0;
        letterSpacing = 0.0F;
        lineSpacing = 0.0F;
        textureBitmap = null;
        textColor = 0;
        typeface = null;

        editDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        editDialog.setContentView(R.layout.editetext_item);
        editDialog.show();

        ImageView imageView = editDialog.findViewById(R.id.backgroundimage);

        Glide.with(this).load(CreatPostActivity.imageUrl).placeholder(R.drawable.image).diskCacheStrategy(Constants.DISK_CACHE_STRATEGY).skipMemoryCache(true).centerCrop().into(imageView);

        ImageView selectshayariImageview = editDialog.findViewById(R.id.selectshayariImageview);
        selectshayariImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIntent = new Intent(CreatPostActivity.this, SelectShayariActivity.class);
                startActivityForResult(selectIntent, 5);
            }
        });

        LinearLayout shadowLayout = editDialog.findViewById(R.id.ShadowLinearlayout);
        TextSticker selectedSticker = (TextSticker) sticker;

        shayariEditText = editDialog.findViewById(R.id.shayariEdittext);
        shayariEditText.setText(selectedSticker.getText());
        // With the fields just zeroed, a zero radius removes any shadow layer from the paint.
        shayariEditText.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        typeface = selectedSticker.A();
        shayariEditText.getPaint().setTypeface(typeface);

        Shader shader = selectedSticker.x();
        shayariEditText.getPaint().setShader(shader);

        textColor = selectedSticker.w();
        shayariEditText.setTextColor(textColor);

        final ImageView colorchangeButton = editDialog.findViewById(R.id.ColorchangeImageview);
        ImageView doneButton = editDialog.findViewById(R.id.doneImageview);
        ImageView txtstyleImageview = editDialog.findViewById(R.id.txtstyle);
        ImageView patternImageview = editDialog.findViewById(R.id.pattern);
        ImageView spacingImageview = editDialog.findViewById(R.id.spacing);
        LinearLayout spacingLayout = editDialog.findViewById(R.id.SpacingLinearlayout);

        // As in the new-text editor, the shared spinner now belongs to this dialog.
        loadingProgressBar = editDialog.findViewById(R.id.progressbarloadimge);

        patternRecyclerView = editDialog.findViewById(R.id.PetternRecyclerView);
        GridLayoutManager patternLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        patternRecyclerView.setLayoutManager(patternLayoutManager);
        patternRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = patternLayoutManager.getChildCount();
                int totalItemCount = patternLayoutManager.getItemCount();
                int firstVisibleItemPosition = patternLayoutManager.findFirstVisibleItemPosition();

                if (!patternLoading && !patternLastPage) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        loadNextPatternPage();
                    }
                }
            }
        });

        textStyleRecyclerView = editDialog.findViewById(R.id.TextStyleRecyclerView);
        GridLayoutManager textStyleLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        textStyleRecyclerView.setLayoutManager(textStyleLayoutManager);
        TextStyleAdapter textStyleAdapter = new TextStyleAdapter(CreatPostActivity.this);
        textStyleRecyclerView.setAdapter(textStyleAdapter);

        colorchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A color choice clears the texture first, as in the new-text editor.
                textureBitmap = null;
                shayariEditText.getPaint().setShader(null);

                ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(CreatPostActivity.this);
                colorPickerBuilder.setTitle("Choose color");
                colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                colorPickerBuilder.density(12);
                colorPickerBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        textColor = selectedColor;
                    }
                });
                colorPickerBuilder.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        shayariEditText.setTextColor(selectedColor);
                        textColor = selectedColor;
                    }
                });
                colorPickerBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                colorPickerBuilder.build().show();
            }
        });

        // Same copy sequence as the new-text editor, applied to the tapped sticker. Instead of
        // closing the dialog, done runs showAdThenProceed(1), and proceedAfterAd(1) cancels
        // editDialog after any interstitial.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CreatPostActivity.shayariText = shayariEditText.getText().toString();
                if (CreatPostActivity.shayariText.length() > 0) {
                    selectedSticker.setText(shayariEditText.getText().toString());
                } else {
                    selectedSticker.setText(CreatPostActivity.this.getString(R.string.app_name));
                }
                selectedSticker.H(shadowRadius, shadowDx, shadowDy, shadowColor);

                // textureBitmap is reset when this editor opens, so the texture branch runs only
                // when a pattern was chosen in this session.
                if (textureBitmap != null) {
                    selectedSticker.G(textureBitmap);

                } else {
                    selectedSticker.G(null);
                    selectedSticker.setTextAlign(null);
                    if (textColor != 0) {
                        selectedSticker.setTextColor(textColor);
                    } else {
                        selectedSticker.setTextColor(Color.parseColor("#ffffff"));

                    }
                }

                shayariEditText.getTextSize();
                selectedSticker.setMaxTextSize(30);
                if (typeface != null) {
                    selectedSticker.setTypeface(typeface);
                }
                if (alignment == Gravity.LEFT) {
                    selectedSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                } else if (alignment == Gravity.CENTER) {
                    selectedSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                } else if (alignment == Gravity.RIGHT) {
                    selectedSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                } else {
                    selectedSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                }

                if (textStyle != 0) {
                    Typeface styledTypeface = Typeface.create(shayariEditText.getTypeface(), textStyle);
                    selectedSticker.setTypeface(styledTypeface);
                }

                if (letterSpacing != 0.0F) {
                    selectedSticker.D(letterSpacing);
                }
                if (lineSpacing != 0.0F) {
                    selectedSticker.setLineSpacing(dpToPx(lineSpacing) - shayariEditText.getPaint().getFontMetricsInt(null), 1.0F);
                }

                selectedSticker.resizeText();
                // replace receives the same object that was edited in place.
                stickerView.replace(sticker);
                showAdThenProceed(1);
            }
        });

        txtstyleImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (textStyleRecyclerView.getVisibility() == View.GONE) {
                    textStyleRecyclerView.setVisibility(View.VISIBLE);
                    textStyleRecyclerView.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    patternRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    spacingLayout.setVisibility(View.GONE);
                } else {
                    textStyleRecyclerView.setVisibility(View.GONE);
                    textStyleRecyclerView.setAnimation(slide_down);
                }
            }
        });

        patternImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like the other editor, each tap restarts pattern paging at page 1.
                patternPage = 0;
                patternLoading = false;
                patternLastPage = false;
                patterns.clear();

                loadPatterns();

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (patternRecyclerView.getVisibility() == View.GONE) {
                    patternRecyclerView.setVisibility(View.VISIBLE);
                    patternRecyclerView.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    textStyleRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    spacingLayout.setVisibility(View.GONE);

                } else {
                    patternRecyclerView.setVisibility(View.GONE);
                    patternRecyclerView.setAnimation(slide_down);
                }
            }
        });

        spacingImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (spacingLayout.getVisibility() == View.GONE) {
                    spacingLayout.setVisibility(View.VISIBLE);
                    spacingLayout.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    patternRecyclerView.setVisibility(View.GONE);
                    shadowLayout.setVisibility(View.GONE);
                    textStyleRecyclerView.setVisibility(View.GONE);

                } else {
                    spacingLayout.setVisibility(View.GONE);
                    spacingLayout.setAnimation(slide_down);
                }
            }
        });

        ImageView shadowImageView = editDialog.findViewById(R.id.shadow);
        shadowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation slide_up = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_up);
                Animation slide_down = AnimationUtils.loadAnimation(CreatPostActivity.this, R.anim.slide_down);

                if (shadowLayout.getVisibility() == View.GONE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowLayout.setAnimation(slide_up);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(shayariEditText.getWindowToken(), 0);

                    textStyleRecyclerView.setVisibility(View.GONE);
                    patternRecyclerView.setVisibility(View.GONE);

                } else {
                    shadowLayout.setVisibility(View.GONE);
                    shadowLayout.setAnimation(slide_down);
                }
            }
        });

        final View shadowSizeVw = editDialog.findViewById(R.id.shadowSizeVw);
        final View shadowColorVw = editDialog.findViewById(R.id.shadowColorVw);
        LinearLayout presetLinear = editDialog.findViewById(R.id.presetLinear);
        LinearLayout customLinear = editDialog.findViewById(R.id.customLinear);
        final LinearLayout shadowSize_layout = editDialog.findViewById(R.id.shadowSize_layout);
        final LinearLayout shadowColor_layout = editDialog.findViewById(R.id.shadowColor_layout);
        SeekBar widthSeekbar = editDialog.findViewById(R.id.widthSeekbar);
        SeekBar ltorSeekbar = editDialog.findViewById(R.id.ltorSeekbar);
        SeekBar ttodSeekbar = editDialog.findViewById(R.id.ttodSeekbar);
        ColorSeekBar colorSlider = editDialog.findViewById(R.id.colorSlider);

        presetLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowSize_layout.setVisibility(View.VISIBLE);
                shadowColor_layout.setVisibility(View.GONE);

                shadowSizeVw.setBackgroundColor(CreatPostActivity.this.getResources().getColor(R.color.white));
                shadowColorVw.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        customLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowColor_layout.setVisibility(View.VISIBLE);
                shadowSize_layout.setVisibility(View.GONE);

                shadowColorVw.setBackgroundColor(CreatPostActivity.this.getResources().getColor(R.color.white));
                shadowSizeVw.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        widthSeekbar.setProgress((int) ((shayariEditText.getShadowRadius() * 100) / 25));
        widthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                shadowRadius = seekBar.getProgress();
                // Same integer scaling as the other editor: progress 12 gives 300 / 100 = 3.
                shayariEditText.setShadowLayer(seekBar.getProgress() * 25 / 100, (shadowDx * 50) / 100, (shadowDy * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ltorSeekbar.setProgress((int) ((shayariEditText.getShadowDx() * 100) / 50));
        ltorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                // As in the other editor, a zero radius becomes 1 once an offset moves.
                if (shadowRadius == 0.0F) {
                    shadowRadius = 1.0F;
                }

                shadowDx = seekBar.getProgress();
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (seekBar.getProgress() * 50) / 100, (shadowDy * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ttodSeekbar.setProgress((int) ((shayariEditText.getShadowDy() * 100) / 50));
        ttodSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (shadowColor == 0) {
                    shadowColor = -769226;
                }

                if (shadowRadius == 0.0F) {
                    shadowRadius = 1.0F;
                }

                shadowDy = seekBar.getProgress();
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (shadowDx * 50) / 100, (seekBar.getProgress() * 50) / 100, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int barPosition, int alphaValue, int color) {
                shadowColor = color;
                shayariEditText.setShadowLayer((shadowRadius * 25) / 100, (shadowDx * 50) / 100, (shadowDy * 50) / 100, color);
            }
        });

        ImageView alignLeftButton = editDialog.findViewById(R.id.btn_align_left);
        ImageView alignCenterButton = editDialog.findViewById(R.id.btn_align_center);
        ImageView alignRightButton = editDialog.findViewById(R.id.btn_align_right);

        alignLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alignment = Gravity.LEFT;
                shayariEditText.setGravity(Gravity.LEFT);
            }
        });

        alignCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alignment = Gravity.CENTER;
                shayariEditText.setGravity(Gravity.CENTER);
            }
        });

        alignRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alignment = Gravity.RIGHT;
                shayariEditText.setGravity(Gravity.RIGHT);
            }
        });

        ImageView boldImageView = editDialog.findViewById(R.id.btn_bold);
        ImageView italicImageView = editDialog.findViewById(R.id.btn_italic);

        boldImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bit toggles as the new-text editor's bold button.
                if (textStyle == 2) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD_ITALIC);
                    textStyle = 3;
                } else if (textStyle == 3) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.ITALIC);
                    textStyle = 2;
                } else if (textStyle == 0) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD);
                    textStyle = 1;
                } else if (textStyle == 1) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.NORMAL);
                    textStyle = 0;
                }
            }
        });

        italicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textStyle == 1) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.BOLD_ITALIC);
                    textStyle = 3;
                } else if (textStyle == 3) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.BOLD);
                    textStyle = 1;
                } else if (textStyle == 0) {
                    shayariEditText.setTypeface(shayariEditText.getTypeface(), Typeface.ITALIC);
                    textStyle = 2;
                } else if (textStyle == 2) {
                    Typeface font = Typeface.create(shayariEditText.getTypeface(), Typeface.NORMAL);
                    shayariEditText.setTypeface(font, Typeface.NORMAL);
                    textStyle = 0;
                }
            }
        });


        SeekBar sbLetterSpacing = editDialog.findViewById(R.id.sbLetterSpacing);
        SeekBar sbLineHeight = editDialog.findViewById(R.id.sbLineHeight);

        sbLetterSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 gives 10 * 0.5 / 10 = 0.5 em.
                float letterSpacing = ((float) progress * .5f) / 10.f;
                CreatPostActivity.this.letterSpacing = letterSpacing;
                shayariEditText.setLetterSpacing(letterSpacing);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbLineHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: 30 dp at 320 dpi is 60 px; with a 40 px font line, 20 px are added.
                shayariEditText.setLineSpacing(dpToPx(progress) - shayariEditText.getPaint().getFontMetricsInt(null), 1);

                lineSpacing = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Reward path for locked items. It counts a click the same way showAdThenProceed does. Most
     * branches open the countdown dialog, whose action goes to handleDialogAction, as the
     * showAdMobRewarded branches' does.
     */
    public void showRewardAdOrProceed(int action) {

        // Every path ends in either showAdMobRewarded or the countdown dialog, so an unlock needs
        // an ad or the wait. Example: with adInterval 2, click 3 gives 3 % 2 = 1 and opens the
        // countdown dialog.
        AppUtils.increaseClickCount(CreatPostActivity.this);

        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    // In the mixed branch a click on both network intervals opens the countdown
                    // dialog; only the AdMob interval branch, which checks the interstitial
                    // status, loads a rewarded ad.
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showVideoAdDialog(action);
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showVideoAdDialog(action);
                    } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showAdMobRewarded(action);

                    } else {
                        showVideoAdDialog(action);
                    }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showVideoAdDialog(action);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showAdMobRewarded(action);
                } else {
                    showVideoAdDialog(action);
                }
            } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                showVideoAdDialog(action);
            } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                showAdMobRewarded(action);
            } else {
                showVideoAdDialog(action);
            }
        } else {
            showVideoAdDialog(action);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground 500 ms after pausing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, false);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground 1000 ms after resuming. Example: a pause at 0 ms and
        // a resume at 100 ms write false at 500 ms and true at 1100 ms, so the flag ends true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.setForegroundState(AppUtils.stateStore, AppUtils.foregroundKey, true);
            }
        }, 1000);
    }

    /**
     * Scales dp by densityDpi / 160 and truncates: 10 dp at 480 dpi is 30 px, and 7 dp at 420 dpi
     * is 18.375, giving 18.
     */
    public int dpToPx(float dp) {
        return (int) (dp * ((float) getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Finds the screen's views and gives the six menu buttons animated backgrounds; menuAnimation
     * ends up holding the save button's. It also registers the tap listener on stickerView, which
     * stores the sticker in currentSticker and opens editStickerText. The code here puts only
     * TextSticker objects on stickerView, so that editor's cast holds.
     */
    public void bindViews() {
        mainLayout = findViewById(R.id.mainFramlayout);
        this.bgImageView = findViewById(R.id.bgImageView);
        this.overlayImageView = findViewById(R.id.OverlayImageview);

        watermarkLayout = findViewById(R.id.WatermarkFramlayout);
        closeImageView = findViewById(R.id.closeimageview);

        this.verticalSeekBar = findViewById(R.id.seekbar);

        this.opacitySeekBar = findViewById(R.id.seekbar_vertical);
        this.hueSeekBar = findViewById(R.id.contrassseekbar);
        this.menuRecyclerView = findViewById(R.id.MenuRecycleview);
        this.shayariTextView = findViewById(R.id.ShayariTextview);
        stickerView = findViewById(R.id.sticker_view);
        secondaryStickerView = findViewById(R.id.sticker_viewstiucker);
        stickerProgressBar = findViewById(R.id.stickerprogressbar);

        // Icons are attached right after stickerView is found, before setupInitialSticker adds the
        // first sticker.
        setupStickerIcons();

        galleryButton = findViewById(R.id.GalleryImageview);
        templateButton = findViewById(R.id.TemplateImageview);
        shayariButton = findViewById(R.id.ShayariImageview);
        stickerButton = findViewById(R.id.StickerImageview);
        previewButton = findViewById(R.id.PreviewImageview);
        saveButton = findViewById(R.id.SaveImageview);


        galleryButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) galleryButton.getBackground();
        menuAnimation.start();

        templateButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) templateButton.getBackground();
        menuAnimation.start();

        shayariButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) shayariButton.getBackground();
        menuAnimation.start();

        stickerButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) stickerButton.getBackground();
        menuAnimation.start();

        previewButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) previewButton.getBackground();
        menuAnimation.start();

        saveButton.setBackgroundResource(R.drawable.mainmenuanimation);
        menuAnimation = (AnimationDrawable) saveButton.getBackground();
        menuAnimation.start();


        LinearLayout linearLayout = findViewById(R.id.linear);
        this.opacityResetButton = findViewById(R.id.resetopasityseekbarImageview);
        this.hueResetButton = findViewById(R.id.resethueSeekbarImageview);
        this.overlayButton = findViewById(R.id.overlayImageview);
        this.ratingButton = findViewById(R.id.ratingImageview);

        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                currentSticker = sticker;
                editStickerText(shayariText, sticker);
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }
        });
    }

    /**
     * Attaches delete, zoom and horizontal-flip handles, each bound to its event, to stickerView;
     * secondaryStickerView gets no icons here.
     */
    public void setupStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_delete), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon resizeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_resize), 3);
        resizeIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        final List<BitmapStickerIcon> icons = Arrays.asList(deleteIcon, resizeIcon, flipIcon);
        this.stickerView.setIcons(icons);
    }
}
