/*
 * Lists categories in a horizontal row and the selected category's templates in a two-column grid,
 * and sends a template tap through an ad gate before opening the editor. onCreateView builds both
 * lists with shimmer placeholders and requests categories; binding the selected category row
 * resets paging and calls loadTemplates, and scrolling to the grid's end calls loadNextPage, which
 * appends. page, loading, lastPageReached and categoryId are shared by these paths, and template
 * replies for a category no longer selected are dropped. A tap stores pendingIntent, a gate method
 * picks an ad by the shared click count, and openEditor performs the action.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment owns all list and paging state; the inner adapters and the ad callback classes read
 * and write its fields directly rather than through arguments.
 */
public class CreatePostFragment extends Fragment {

    private RecyclerView categoryRecycler, templateRecycler;
    /**
     * Both start null and the first adapters are built on them; getItemCount returns shimmerCount
     * while showShimmer is true, so the null list is not read until a response replaces it.
     */
    List<Category> categories;
    List<Template> templates;
    private LinearLayoutManager categoryLayoutManager;
    /**
     * Declared as LinearLayoutManager but assigned a GridLayoutManager, its subclass, so the
     * scroll listener can call findFirstVisibleItemPosition on it.
     */
    private LinearLayoutManager templateLayoutManager;
   /**
    * Last page the server reported as current for the selected category, 0 before any page has
    * loaded; requests ask for page + 1, so 0 fetches page 1 and 2 fetches page 3.
    */
   private int page = 0;
    /**
     * Set once page reaches the reported total; the scroll listener stops asking for more until a
     * category bind clears it.
     */
    private boolean lastPageReached = false;
    /**
     * True while a template request is in flight, so scrolling does not enqueue a second request;
     * the category bind also reads it to tell a failed first page from one still loading.
     */
    private boolean loading = false;
    private ProgressBar progressBar;

    /**
     * Both are replaced by fresh adapters when data arrives or the category changes rather than
     * refilled in place, except that templateAdapter.appendTemplates adds later pages.
     */
    private CategoryAdapter categoryAdapter;
    private TemplateAdapter templateAdapter;
    /**
     * Id of the selected category, null until the first category row binds; template callbacks
     * compare the id they were started with against this field.
     */
    private String categoryId;
    /**
     * Each bind overwrites these, so they hold only the animation of the last row bound.
     */
    private AnimationDrawable categoryAnimation,templateAnimation;
    /**
     * Editor intent built by a template tap or the premium dialog's reward button and started by
     * openEditor(0); a later tap replaces it.
     */
    private Intent pendingIntent;
    private InterstitialAd facebookInterstitial;
     /**
      * Package-private so InterstitialLoadCallback and InterstitialShowCallback can set and clear
      * it.
      */
     com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Package-private so RewardedLoadCallback and RewardedShowCallback can set and clear it.
     */
    RewardedAd rewardedAd;
    // Promotion Dialog
    private Dialog premiumDialog;
    /**
     * Each new request overwrites these, so they hold only the most recent call of each kind.
     */
    Call<CategoryListResponse> categoryCall;
    Call<TemplatePage> templateCall;

    /**
     * Sets up both lists only when AppUtils.isNetworkAvailable is true; otherwise it shows the
     * no-internet dialog and returns the layout with its lists unset and no request made.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create, container, false);

        new AnalyticsTracker(getContext());
        if (AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.initAds();
            AppUtils.initAdIndexes();
            /// ^^^^^^^^^^^^^^^^^^^^^^^^^^recyclerview Methods^^^^^^^^^^^^^^^^^^^^^^^
            ///^^^^^^^^^^^^^^^^^^^^^^^^^^recyclerview Methods^^^^^^^^^^^^^^^^^^^^^^^

            categoryRecycler = view.findViewById(R.id.CategoryRecyclerView);
            templateRecycler = view.findViewById(R.id.TemplateRecyclerView);

            // Categories scroll sideways in one row; templates fill a vertical grid of two
            // columns.
            categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            templateLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

            categoryRecycler.setLayoutManager(categoryLayoutManager);
            templateRecycler.setLayoutManager(templateLayoutManager);


            // Both adapters start in shimmer mode with null lists, so each shows five placeholder
            // rows until its first response installs a new adapter.
            categoryAdapter = new CategoryAdapter(getContext(), categories);
            categoryRecycler.setAdapter(categoryAdapter);
            templateAdapter = new TemplateAdapter(getContext(), templates);
            templateRecycler.setAdapter(templateAdapter);
            progressBar = view.findViewById(R.id.Progressbar);

            // Infinite scroll: a further page is requested when the end of the grid comes into
            // view.
            templateRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int currentVisibleItemCount = templateLayoutManager.getChildCount();
                    int totalItemCount = templateLayoutManager.getItemCount();
                    int firstVisibleItemPosition = templateLayoutManager.findFirstVisibleItemPosition();

                    // Example: 20 items, first visible 14 and 6 rows on screen give 14 + 6 = 20 >=
                    // 20, so loadNextPage runs; firstVisibleItemPosition is -1 when no row is laid
                    // out, and the last test rejects that case.
                    if (!loading && !lastPageReached && currentVisibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0) {
                        loadNextPage();
                    }
                }
            });
            // A failure while building or enqueuing the category request is printed, and the view
            // is still returned with its placeholders.
            try {
                loadCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoInternetDialog(getActivity());
        }
        return view;
    }
    //Infinity Scroll Methods
    private void loadTemplates(int page, String categoryId) {
        // loading stays true until a response or a failure arrives.
        loading = true;
        // Template callbacks hide this only when their category still matches, so a dropped reply
        // leaves hiding it to the newer request.
        progressBar.setVisibility(View.VISIBLE);
        // aid falls back to an empty string when nothing is stored under tokenKey.
        String aid =AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey,"");
         // Asks for page + 1; the category bind passes page 0, so this fetches page 1.
         templateCall =
               ApiClient.getClient()
                       .create(TemplateService.class)
                       .getTemplates(aid, page + 1, categoryId, 0);


            templateCall.enqueue(new Callback<TemplatePage>() {
                @Override
                public void onResponse(Call<TemplatePage> call, Response<TemplatePage> response) {
                    // A reply for a category that is no longer selected is dropped.
                    if (!Objects.equals(categoryId, CreatePostFragment.this.categoryId)) {
                        return;
                    }
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    // An unsuccessful reply or null body leaves page at 0 with loading false, so
                    // the next bind of the selected category row requests page 1 again.
                    if (response.isSuccessful()) {
                        TemplatePage data = response.body();
                        if (data != null) {
                            // Replaces the list for the new category; loadMoreTemplates later
                            // appends into this same list object through the adapter, so templates
                            // grows with every page and later intents carry all loaded templates.
                            templates = data.getTemplates();
                            if (templates != null) {
                                templateAdapter = new TemplateAdapter(getContext(), templates);
                                // A new adapter with showShimmer false replaces the placeholder
                                // one, so getItemCount now reads templates.size().
                                templateAdapter.showShimmer = false;
                                templateRecycler.setAdapter(templateAdapter);
                                // Pagination logic
                                int totalPages = data.getTotalPages();
                                // page follows the server's current page: a reply of page 1 of 3
                                // leaves lastPageReached false, and page 3 of 3 sets it.
                                CreatePostFragment.this.page = data.getCurrentPage();
                                if (CreatePostFragment.this.page >= totalPages) {
                                    lastPageReached = true;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TemplatePage> call, Throwable error) {
                    if (!Objects.equals(categoryId, CreatePostFragment.this.categoryId)) {
                        return;
                    }
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    // The dialog is built only while getActivity() is non-null.
                    if (getActivity() != null) {
                        // Context is not null, proceed with showing the dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Server Response");
                        builder.setMessage("Server in Maintain, Check after few Minutes");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Refresh retries with the fragment's current page and the
                                // category id this call captured; after a failed first page, page
                                // is 0 and page 1 is asked for again.
                                loadTemplates(CreatePostFragment.this.page, categoryId);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });

    }

    /**
     * Fetches the first category page. A failure shows the server dialog, whose Refresh asks
     * again.
     */
    private void loadCategories() {
        String aid =AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey,"");

        // Only page 1 of the categories is requested; no later category pages are fetched.
        categoryCall =
               ApiClient.getClient()
                        .create(CategoryApi.class)
                        .getCategories(aid, 1);

        categoryCall.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                if (response.isSuccessful()) {
                    CategoryListResponse data = response.body();
                    categories = data.getCategories();
                    // The new adapter's selectedPosition starts at 0, so binding row 0 selects the
                    // first category and starts its templates loading through onBindViewHolder.
                    categoryAdapter = new CategoryAdapter(getActivity(), categories);
                    categoryAdapter.showShimmer = false;
                    categoryRecycler.setAdapter(categoryAdapter);
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable error) {
                AppUtils.showServerDialog(getActivity(), () -> {
                    loadCategories();
                });
            }
        });
    }


    /**
     * Returns null for a malformed address after printing the stack trace.
     */
    protected URL toUrl(String strUrl){
        try{
            return new URL(strUrl);
        }
        catch(MalformedURLException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Downloads one image on a background thread, then on the main thread writes it as a PNG into
     * a Shayari folder under the app's name.
     */
    private class ImageSaveTask extends AsyncTask<URL, Void, Bitmap>{
        @Override
        protected Bitmap doInBackground(URL... urls){
            // Only the first URL is read; the save button passes exactly one.
            URL url = urls[0];
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The buffered stream is closed after decoding; the connection itself is closed by
                // disconnect in finally, on success and on IOException.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                // A null bitmap makes onPostExecute write nothing; it hides the progress bar and
                // tells the user.
                Bitmap bmp = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                return bmp;
            }
            catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        @Override
        protected void onPreExecute(){
            // Shows the same shared progress bar that the template loaders use.
            progressBar.setVisibility(View.VISIBLE);
        }
        @SuppressLint("WrongThread")
        @Override
        protected void onPostExecute(Bitmap bmp){
            if(bmp != null){
                progressBar.setVisibility(View.INVISIBLE);

                // Above Android Q the folder sits under the public Downloads directory; on Q and
                // below it sits directly under the external storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + CreatePostFragment.this.getString(R.string.app_name) +  "/" + "Shayari");
                    if (!imageStorageDir.exists()) {
                        // If the folder still does not exist after mkdirs, the exists() test below
                        // skips writing and no toast is shown.
                        imageStorageDir.mkdirs();
                    }
                    try {
                        if (imageStorageDir.exists()) {
                            // Scaled to its own width and height, so the saved image keeps the
                            // downloaded size.
                            Bitmap resized = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 0 does not lower the saved
                            // image's quality.
                            resized.compress(Bitmap.CompressFormat.PNG, 0, stream);
                            // The file is named by the current time in milliseconds, so saves made
                            // at different moments get distinct names.
                            long millis = System.currentTimeMillis();
                            File outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "/" + CreatePostFragment.this.getString(R.string.app_name) +  "/" + "Shayari" +  "/"  + millis + ".png");
                            try {
                                // If a file with this name exists, createNewFile returns false and
                                // the stream below overwrites it.
                                outFile.createNewFile();
                                FileOutputStream out = new FileOutputStream(outFile);
                                try {
                                    out.write(stream.toByteArray());
                                    out.flush();
                                } finally {
                                    // Closed in finally so the file handle is released even when
                                    // write or flush throws.
                                    out.close();
                                }
                                Toast.makeText(getActivity(),  "Save", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                // The picture could not be written, and the user is told so.
                                Toast.makeText(getActivity(),  "Save failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Same steps as the branch above, rooted at the external storage directory
                    // instead of Downloads.
                    File imageStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + CreatePostFragment.this.getString(R.string.app_name) +  "/" + "Shayari");
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }
                    try {
                        if (imageStorageDir.exists()) {
                            Bitmap resized = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), false);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.PNG, 0, stream);
                            long millis = System.currentTimeMillis();
                            File outFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + CreatePostFragment.this.getString(R.string.app_name) +  "/" + "Shayari" +  "/" + millis + ".png");
                            try {
                                outFile.createNewFile();
                                FileOutputStream out = new FileOutputStream(outFile);
                                try {
                                    out.write(stream.toByteArray());
                                    out.flush();
                                } finally {
                                    out.close();
                                }
                                Toast.makeText(getActivity(),  "Save", Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                // The picture could not be written, and the user is told so.
                                Toast.makeText(getActivity(),  "Save failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            else {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "Check Your Network Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Holds one template row's views, looked up once per inflated row.
     */
    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        private final ShimmerFrameLayout shimmerView;
        private final ImageView templateImage;
        private final ImageView gifImage;
        private final FrameLayout lockLayout;
        private final ImageView saveButton;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            shimmerView = itemView.findViewById(R.id.ShimmerEffect);
            templateImage = itemView.findViewById(R.id.templateImageview);
            gifImage = itemView.findViewById(R.id.bggifImageview);
            lockLayout = itemView.findViewById(R.id.lockFramlayout);
            saveButton = itemView.findViewById(R.id.saveImageview);

        }
    }

    /**
     * Shows shimmerCount placeholders while showShimmer is true and the template list after; the
     * fragment installs a new adapter for each first page and calls appendTemplates for later
     * pages.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {

        List<Template> templateList;
         boolean showShimmer = true;
        int shimmerCount = 5;

        public TemplateAdapter(Context context, List<Template> templateList) {
            this.templateList = templateList;
        }

        @Override
        public int getItemCount() {
           return showShimmer ? shimmerCount : templateList.size();
        }
        /**
         * Appends in place so existing rows keep their positions. notifyItemRangeInserted gets the
         * inserted range, e.g. 20 existing + 10 new gives (20, 10).
         */
        public void appendTemplates(List<Template> newTemplates) {
            int startPos = templateList.size();
            templateList.addAll(newTemplates);
            notifyItemRangeInserted(startPos, newTemplates.size());
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Every bind restarts the row's background animation; templateAnimation keeps only the
            // one started last.
            holder.gifImage.setBackgroundResource(R.drawable.mainmenuanimation);
             templateAnimation = (AnimationDrawable) holder.gifImage.getBackground();
            templateAnimation.start();
            if (showShimmer) {
                holder.shimmerView.startShimmer();
            } else {
                // A real template row stops and drops the shimmer before its image is loaded.
                holder.shimmerView.stopShimmer();
                holder.shimmerView.setShimmer(null);

                Template template = templateList.get(position);

                // Glide skips its memory cache, caches on disk by Constants.DISK_CACHE_STRATEGY,
                // and centre-crops into the row's image view, showing the placeholder drawable
                // meanwhile.
                Glide.with(getActivity())
                        .load(template.getImageUrl())
                        .placeholder(R.drawable.image)
                        .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(holder.templateImage);

                // getPremium() == 1 marks a locked template: the lock overlay shows and a tap
                // opens the premium dialog instead of the editor.
                if (template.getPremium() == 1) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);
                }

                // The listener captures the bind's position; appends only add rows after existing
                // ones and a first page installs a new adapter, so the captured index matches
                // templateList.
                holder.itemView.setOnClickListener(v -> {
                    if (template.getPremium() == 1) {
                        showPremiumDialog(position);
                    } else {
                        pendingIntent = new Intent(getContext(), CreatPostActivity.class);
                        // The whole list and the tapped index are sent, so the editor gets every
                        // loaded template and which one was chosen.
                        pendingIntent.putExtra("TEMPLATERESULT", (Serializable) templateList);
                        pendingIntent.putExtra("CATEGORYID", categoryId);
                        pendingIntent.putExtra("POSITION", position);
                        // Gate action 0: once the ad path ends, openEditor(0) starts
                        // pendingIntent.
                        gateWithAd(0);
                    }
                });

                // Each tap starts a new ImageSaveTask for this template's image address.
                holder.saveButton.setOnClickListener(v ->
                        new ImageSaveTask().execute(toUrl(template.getImageUrl()))
                );
            }
        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the fragment's layout inflater rather than the parent's context.
            View view = getLayoutInflater().inflate(R.layout.templatelist_item, parent, false);
            return new TemplateViewHolder(view);
        }
    }

    // |^|^|^|^|^|^|^|^|^|^|^| Adapter Code |^|^|^|^|^|^|^|^|^|^|^|^


    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        List<Category> categoryList;
        /**
         * Index of the highlighted row; starting at 0 makes the first category the selected one
         * when real rows are first bound.
         */
        int selectedPosition = 0;
        boolean showShimmer = true;
        int shimmerCount = 5;
        public CategoryAdapter(Context context, List<Category> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getItemCount() {
           return showShimmer ? shimmerCount : categoryList.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // As in TemplateAdapter, each bind restarts the row's animated background.
            holder.backgroundGif.setBackgroundResource(R.drawable.mainmenuanimation_category);
            categoryAnimation = (AnimationDrawable) holder.backgroundGif.getBackground();
            categoryAnimation.start();
            if (showShimmer) {
                holder.shimmerView.startShimmer();
            } else {
                holder.shimmerView.stopShimmer();
                holder.shimmerView.setShimmer(null);

                // Real rows show the category's name and icon; shimmer rows do neither and are
                // given no click listener here.
                Category category = categoryList.get(position);
                holder.titleText.setText(category.getName());

                Glide.with(getActivity())
                        .load(category.getImageUrl())
                        .placeholder(R.drawable.image)
                        .diskCacheStrategy(Constants.DISK_CACHE_STRATEGY)
                        .skipMemoryCache(true)
                        .into(holder.iconImage);

                holder.itemView.setOnClickListener(v -> {
                    // Stored before notifyDataSetChanged(), so the next bind of this row treats it as selected.
                    selectedPosition = position;
                    // notifyDataSetChanged rebinds every visible row, so the old selection gets
                    // its gradient back and the new one runs the load check below.
                    notifyDataSetChanged();
                });
                // Loading happens inside onBindViewHolder of the selected row. Only a bind that
                // changes the category, or finds its page 1 failed, resets paging and loads page 1;
                // a rebind keeps the loaded pages.
                if (selectedPosition == position) {
                    holder.categoryFrame.setBackgroundResource(R.color.transperent);
                    // Rebinding the selected row after page 2 has loaded sees the same id and page
                    // 2, so nothing reloads; after a failed first page, page 0 with loading false
                    // retries it.
                    if (!categoryList.get(position).getId().equals(categoryId) || (page == 0 && !loading)) {
                    categoryId = categoryList.get(position).getId();
                    // The new adapter wraps the current templates field, which is null or the
                    // previous category's list, but starts with showShimmer true, so only
                    // placeholders show until loadTemplates installs the new page.
                    templateAdapter = new TemplateAdapter(getContext(), templates);
                    templateRecycler.setAdapter(templateAdapter);
                    page = 0;
                    lastPageReached =false;
                    // loading is cleared so the new request can start; a reply still in flight for
                    // the old category is dropped by its id check.
                    loading = false;
                    loadTemplates(page, categoryId);
                    }

                } else {
                    // Rows other than the selected one get the gradient drawable as their frame
                    // background.
                    holder.categoryFrame.setBackgroundResource(R.drawable.blackgradian);
                }
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.categorytype_item, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ShimmerFrameLayout shimmerView;
        private final TextView titleText;
        private final ImageView iconImage;
        private final ImageView backgroundGif;
        private final FrameLayout categoryFrame;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            shimmerView = itemView.findViewById(R.id.ShimmerEffect);
            titleText = itemView.findViewById(R.id.CategoryTextview);
            iconImage = itemView.findViewById(R.id.iconImageview);
            backgroundGif = itemView.findViewById(R.id.bggifImageview);
            categoryFrame = itemView.findViewById(R.id.framlayout);
            // Selecting the title lets it scroll if its layout sets marquee ellipsizing, since
            // TextView runs a marquee only while selected.
            titleText.setSelected(true);
        }
    }

    /**
     * Requests the page after the one last reported; with page 2 loaded, loadMoreTemplates asks
     * for page 3.
     */
    private void loadNextPage() {
        loadMoreTemplates(page, categoryId);
    }

    private void loadMoreTemplates(int page, String categoryId) {
        // Set before enqueueing, so further scroll events during the request do not start another.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        String aid =AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey,"");

        templateCall = ApiClient.getClient()
                .create(TemplateService.class)
                .getTemplates(aid, page + 1, categoryId, 0);

        templateCall.enqueue(new Callback<TemplatePage>() {
            @Override
            public void onResponse(Call<TemplatePage> call, Response<TemplatePage> response) {
                // A page of a category that is no longer selected is dropped: it neither appends
                // nor moves page, and loading stays with the new category's request.
                if (!Objects.equals(categoryId, CreatePostFragment.this.categoryId)) {
                    return;
                }
                loading = false;
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    TemplatePage data = response.body();
                    // The append needs templates non-null; new items go into the current adapter's
                    // list, and page moves to the server's current page.
                    if (data != null && templates != null) {
                        templateAdapter.appendTemplates(data.getTemplates());
                        int totalPages = data.getTotalPages();
                        CreatePostFragment.this.page = data.getCurrentPage();

                        // Example: appending page 3 of 3 sets lastPageReached, so the scroll
                        // listener asks for no more.
                        if (CreatePostFragment.this.page >= totalPages) {
                            lastPageReached = true;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TemplatePage> call, Throwable error) {
                if (!Objects.equals(categoryId, CreatePostFragment.this.categoryId)) {
                    return;
                }
                // The next scroll, or Refresh, asks for the same page again.
                loading = false;
                progressBar.setVisibility(View.GONE);
                // Refresh asks again for page + 1 of the category this request was made for.
                AppUtils.showServerDialog(getActivity(), () -> {
                    loadMoreTemplates(CreatePostFragment.this.page, categoryId);
                });
            }
        });
    }



    // |^|^|^|^|^|^|^|^|^|^|^| Call Integration Ads Based On Situation wise |^|^|^|^|^|^|^|^|^|^|^|^
    //Admob Interstitial
    private void showAdMobInterstitial(int position) {
        // The loading dialog stays up until InterstitialLoadCallback or InterstitialShowCallback
        // dismisses it.
        AppUtils.showLoadingDialog(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit comes from the shared googleInterstitialIndex. The callback carries this
        // fragment and the gate position.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(getActivity(), SpleshActivity.googleInterstitialIds.get(AppUtils.googleInterstitialIndex), adRequest, new InterstitialLoadCallback(this,position));
    }
    //Admob Rewarded
    private void showAdMobRewarded(int position) {
        AppUtils.showLoadingDialog(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        // The rewarded unit comes from the shared googleRewardedIndex; RewardedLoadCallback or
        // RewardedShowCallback dismisses the loading dialog.
        RewardedAd.load(getActivity(), SpleshActivity.googleRewardedIds.get(AppUtils.googleRewardedIndex), adRequest, new RewardedLoadCallback(this,position));
    }

///^^^^^^^^^^^^^^^^^^^^^^interstitial ad methods^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
//Fb Interstitial
    final void showFacebookInterstitial(int position) {
        // Every path out (dismissed, error, not loaded) ends in openEditor(position), so the
        // gated action always goes on.
        facebookInterstitial = AdHelper.getInstance().createInterstitialAd(getActivity(), SpleshActivity.facebookInterstitialIds.get(AppUtils.facebookInterstitialIndex));
        facebookInterstitial.loadAd();
        // The loading dialog is closed in onAdLoaded or onError.
        AppUtils.showLoadingDialog(getActivity());

        AdHelper.setInterstitialListener(facebookInterstitial, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroyed and cleared after dismissal, so the next gate builds a fresh ad.
                facebookInterstitial.destroy();
                facebookInterstitial = null;
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialDismissedEvent);

                openEditor(position);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Destroyed only if still set, since the field may already have been cleared.
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                    facebookInterstitial = null;
                }
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                AppUtils.loadingDialog.dismiss();
                openEditor(position);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                    AppUtils.loadingDialog.dismiss();
                    }
                 else {
                    AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialFailedEvent);
                    AppUtils.loadingDialog.dismiss();
                    openEditor(position);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppUtils.logEvent(AppUtils.analytics,AppUtils.facebookInterstitialClickedEvent);

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    //Fb Native Banner Reward Ad
    final void showFacebookRewardDialog(int position) {
        // Shows a 20-second countdown dialog with an optional native banner; when it ends the
        // cancel card appears and its tap calls openEditor.
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.setContentView(R.layout.fb_video_ads);
        // Width is the screen width minus 50; height wraps the content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable with the back key, so the cancel card, made visible when the countdown
        // finishes, is the way out this code provides.
        dialog.setCancelable(false);
        dialog.show();

        // Native Ads
        NativeAdLayout container = dialog.findViewById(R.id.NativeAdLayout);
        TextView txtMsg = dialog.findViewById(R.id.msg);
        TextView timerTextview = dialog.findViewById(R.id.TimerTextview);
        CardView cancel = dialog.findViewById(R.id.CancelCardView);
        CardView bannerAdsCard = dialog.findViewById(R.id.BannerAdsCardView);

        // Ad hadel Method

        if (SpleshActivity.facebookNativeBannerStatus.matches("0")){
            AdHelper.loadNativeBannerAd(getActivity(), container, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerAdsCard
            );
        }

        // Set up countdown timer
        long videoDuration = 20000;
        long countDownInterval = 1000;

        CountDownTimer timer = new CountDownTimer(videoDuration, countDownInterval) {

            public void onTick(long millisUntilFinished) {
                // Example: 19500 ms left gives 19 and "00:19"; 7200 ms gives 7 and "00:07" through
                // the zero-padding branch.
                long remainingSeconds = millisUntilFinished / 1000;
                if (remainingSeconds >= 10) {
                    timerTextview.setText("00:" + remainingSeconds);
                } else {
                    timerTextview.setText("00:0" + remainingSeconds);
                }
            }

            public void onFinish() {
                txtMsg.setVisibility(View.INVISIBLE);
                timerTextview.setText("Congrats Item is Unlock");
                cancel.setVisibility(View.VISIBLE);
            }
        }.start();


        cancel.setOnClickListener(view -> {
            // openEditor runs before dismiss; with action 0 it starts pendingIntent, which the
            // reward button set before the gate.
            openEditor(position);
            dialog.dismiss();
        });

    }

    // Open Editor Activity
    public void openEditor(int position) {
        // Action 0 starts the saved pendingIntent and action 1 closes the premium dialog if it is
        // showing; any other value does nothing.
        if (position == 0) {
            startActivity(pendingIntent);
        }
        else if (position == 1) {
            if (premiumDialog.isShowing()) {
                premiumDialog.dismiss();
            }
        }

    }
// Gate Method
    public void gateWithAd(int position) {
        // Each gated tap first calls AppUtils.increaseClickCount, and AppUtils.clickCount then
        // decides whether an ad shows and which network serves it.
        AppUtils.increaseClickCount(getActivity());
        // Example: with adInterval 3, counts 3, 6 and 9 reach the ad branches, and other counts go
        // straight to openEditor.
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {

                // With adInterval 1 and both network intervals above 1, the count picks the
                // network. With facebookAdInterval 2 and googleAdInterval 3: count 6 picks AdMob, 2 and 4
                // pick Facebook, 3 picks AdMob, 5 skips the ad.
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {

                        if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleInterstitialStatus.matches("0")) {
                            showAdMobInterstitial(position);
                        } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                            showFacebookInterstitial(position);
                        } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                            showAdMobInterstitial(position);
                        }else {
                            openEditor(position);
                        }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookInterstitial(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                    showAdMobInterstitial(position);
                } else {
                    openEditor(position);
                }
            }else {
                // With either lock non-zero the same adNetwork choice applies, and the per-network
                // intervals are not consulted.
                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookInterstitial(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleInterstitialStatus.matches("0")) {
                    showAdMobInterstitial(position);
                } else {
                    openEditor(position);
                }
            }
           } else {
            openEditor(position);
        }
    }
// Show Premimum Dialog
    public void showPremiumDialog(int position) {

        // Each call builds a new dialog into premiumDialog, replacing the reference openEditor(1)
        // closes.
        premiumDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog);
        premiumDialog.setContentView(R.layout.premimum_item);
        premiumDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        premiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        premiumDialog.show();
        // Touches outside do not close it; the cancel button goes through gateWithAd(1), whose
        // final openEditor(1) closes it.
        premiumDialog.setCanceledOnTouchOutside(false);
        FrameLayout cancelButton = premiumDialog.findViewById(R.id.cancelButton);
        FrameLayout rewardButton = premiumDialog.findViewById(R.id.watchvideoButton);

        cancelButton.setOnClickListener(view -> {
            gateWithAd(1);
        });
        rewardButton.setOnClickListener(view -> {
            pendingIntent = new Intent(getContext(), CreatPostActivity.class);
            // Sends the fragment's templates list, which after a first page is the same list the
            // adapter shows and appends to.
            pendingIntent.putExtra("TEMPLATERESULT", (Serializable) templates);
            pendingIntent.putExtra("CATEGORYID", categoryId);
            pendingIntent.putExtra("POSITION", position);
            // Closed before the gate, so a later openEditor(0) only needs to start the intent.
            premiumDialog.dismiss();
            // The rewarded gate is used here, so the premium template opens only after some ad
            // path ends.
            gateWithRewardAd(0);
        });
    }
//Rewarded Ad Gate Method
    public void gateWithRewardAd(int position) {
        // Counts taps and branches like gateWithAd, but each fallback shows the Facebook reward
        // dialog, so no branch here calls openEditor directly.
        AppUtils.increaseClickCount(getActivity());
        if (AppUtils.clickCount % SpleshActivity.adInterval == 0) {
            if (SpleshActivity.primaryAdLock == 0 && SpleshActivity.secondaryAdLock == 0) {
                if (SpleshActivity.adInterval == 1 && SpleshActivity.facebookAdInterval != 1 && SpleshActivity.googleAdInterval != 1) {
                    if (AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0 && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0 && SpleshActivity.googleRewardedStatus.matches("0")) {
                        showAdMobRewarded(position);
                    } else if (SpleshActivity.facebookInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.facebookAdInterval == 0) {
                        showFacebookRewardDialog(position);
                    } else if (SpleshActivity.googleInterstitialStatus.matches("0") && AppUtils.clickCount % SpleshActivity.googleAdInterval == 0) {
                        showAdMobRewarded(position);
                    } else {
                        showFacebookRewardDialog(position);
                    }
                } else if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookRewardDialog(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showAdMobRewarded(position);
                } else {
                    showFacebookRewardDialog(position);
                }
            } else {

                if (SpleshActivity.adNetwork.matches("1") && SpleshActivity.facebookInterstitialStatus.matches("0")) {
                    showFacebookRewardDialog(position);
                } else if (SpleshActivity.adNetwork.matches("2") && SpleshActivity.googleRewardedStatus.matches("0")) {
                    showAdMobRewarded(position);
                } else {
                    showFacebookRewardDialog(position);
                }
            }
        } else {
            // Counts off the interval also get the Facebook reward dialog, e.g. count 4 with
            // adInterval 3.
            showFacebookRewardDialog(position);
        }
    }
}
