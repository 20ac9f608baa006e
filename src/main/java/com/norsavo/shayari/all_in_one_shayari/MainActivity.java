/*
 * Hosts the app's main screen: a single fragment container whose content is switched by a five-tab
 * bottom bar and by several shortcut views, plus a side drawer for sharing, rating, more apps and
 * an about page. onCreate runs in a fixed order. It inflates the layout, checks the network and
 * then loads a banner ad, shows an interstitial and opens the create tab when online, or opens the
 * settings tab when offline. After that it wires the listeners and asks for storage permission.
 * Each tab or shortcut handler writes the static currentFragment and passes it to showFragment,
 * which swaps the container. Ad settings are read from static fields of SpleshActivity, so those
 * must already be filled when this activity starts. Pressing back never leaves directly; it opens
 * an exit dialog instead.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsavo.shayari.all_in_one_shayari.OurADS.OurAppActivity;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.navigation.NavigationView;

import me.ibrahimsn.lib.SmoothBottomBar;

/**
 * Implementing the drawer listener lets the activity pass itself at the registration in onCreate,
 * so every drawer tap arrives in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private Toolbar toolbar;
    private ImageView navigationImageView;
    private NativeAdLayout nativeBannerAdLayout;
    private CardView bannerAdsCardView;

    private LinearLayout createLinearLayout, shayariLinearLayout;

    private TextView shayariTextView, templateTextView;
    private SmoothBottomBar bottomBar;
    private ImageView createImageView;


    /**
     * Fetched in onCreate before any listener is registered, so it is set by the time a tab tap
     * calls vibrate(25).
     */
    private Vibrator vibrator;
    /**
     * Shared by every tab and shortcut handler as the fragment to show next. Being static, it
     * outlives this activity instance. A handler that finds no network leaves it null, which makes
     * showFragment do nothing.
     */
    public static Fragment currentFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before every findViewById below, or those lookups find no views.
        setContentView( R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new AnalyticsTracker(this);



        createLinearLayout = findViewById(R.id.CreateLinearLayout);
        shayariLinearLayout = findViewById(R.id.ShayariLinearLayout);

        shayariTextView = findViewById(R.id.ShayariTextview);
        templateTextView = findViewById(R.id.TemplateTectview);
        createImageView = findViewById(R.id.CreateImageview);

        bottomBar = findViewById(R.id.smoothBottomBar);


        // The network state at launch decides the start tab and whether any ad code runs. Online
        // starts on tab 2 with ads; offline starts on tab 0 with no ad calls at all.
        if (AppUtils.isNetworkAvailable(this)){

            // Ads and ad indexes are set up here, before facebookNativeBannerIndex and
            // adManagerBannerIndex are used to pick an id from the lists below.
            AppUtils.initAds();
            AppUtils.initAdIndexes();

            bannerAdsCardView = findViewById(R.id.BannerAdsCardView);

                // adNetwork "1" selects the native banner and "2" selects the AdManager banner. Any
                // other value shows no banner. Each one is shown only when its flag is "0".
                if (SpleshActivity.adNetwork.matches("1")){
                    if (SpleshActivity.facebookNativeBannerStatus.matches("0")){
                        nativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
                        // The index picks which native banner id from the list is requested; the
                        // card view is handed over along with the layout.
                        AdHelper.loadNativeBannerAd(this, nativeBannerAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerAdsCardView);
                    }
                }else if (SpleshActivity.adNetwork.matches("2")){
                    if (SpleshActivity.adManagerBannerStatus.matches("0")){
                        FrameLayout adContainerView = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                        // The AdManager banner is built in code rather than in the layout, so it
                        // needs its unit id set before loadBannerAd runs.
                        AdManagerAdView adView = new AdManagerAdView(this);
                        adView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

                        // Clearing the container first ensures it holds only this one ad view.
                        adContainerView.removeAllViews();
                        adContainerView.addView(adView);
                        BannerAdHelper.loadBannerAd(this, adView, bannerAdsCardView);
                    }
                }





            // Only exact equality skips the interstitial. For example, counter 1 with limit 3
            // shows it, and counter 3 with limit 3 does not.
            if (SpleshActivity.adCounter != SpleshActivity.adCounterLimit){
                AppUtils.showInterstitialAd(this);
            }

            // Index 2 is the tab that the listeners below map to CreatePostFragment, so the bar
            // highlight matches the fragment shown.
            bottomBar.setActiveItem(2);
            showFragment(new CreatePostFragment());
        }else {

            bottomBar.setActiveItem(0);
            showFragment(new AppSettings());
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);




        // Reselecting the active tab runs the same mapping as a fresh selection, so tapping it
        // again replaces the fragment with a new instance.
        bottomBar.setOnItemReselectedListener(new me.ibrahimsn.lib.OnItemReselectedListener() {
            @Override
            public void onItemReselect(int index) {
                // Reset first so that an offline branch, which shows AppSettings itself, leaves
                // this null. Then the showFragment call at the end does nothing instead of
                // replacing that settings screen.
                currentFragment = null;
                switch (index) {
                    case 0: {
                        // Tabs 0 and 4 build their fragment with no network check; tabs 1 to 3
                        // need a connection.
                        vibrator.vibrate(25);
                        currentFragment = new AppSettings();
                    }
                    break;
                    case 1: {
                        vibrator.vibrate(25);
                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new QuotesFragment();
                        }else {
                            // Offline fallback: the bar jumps back to tab 0 and AppSettings is
                            // shown right away, with a toast explaining why.
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 2: {
                        vibrator.vibrate(25);
                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new CreatePostFragment();
                        }else {
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                    ;
                    break;
                    case 3: {
                        vibrator.vibrate(25);
                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new OnlineContentFragment();
                        }else {
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 4: {
                        vibrator.vibrate(25);
                        currentFragment = new OfflineContentFragment();
                    }
                }

                // Tapping tab 3 while offline, for example, shows AppSettings inside the case,
                // leaves currentFragment null, and this call returns false without touching the
                // container.
                showFragment(currentFragment);
            }
        });
        // Tab mapping: 0 AppSettings, 1 QuotesFragment, 2 CreatePostFragment, 3
        // OnlineContentFragment, 4 OfflineContentFragment. Any other index leaves currentFragment
        // null, so nothing is swapped.
        bottomBar.setOnItemSelectedListener(new me.ibrahimsn.lib.OnItemSelectedListener() {
            @Override
            public void onItemSelect(int index) {
                currentFragment = null;
                switch (index) {
                    case 0: {
                        vibrator.vibrate(25);
                        currentFragment = new AppSettings();
                    }
                    break;
                    case 1: {
                        vibrator.vibrate(25);
                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new QuotesFragment();
                        }else {
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case 2: {
                        vibrator.vibrate(25);

                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new CreatePostFragment();
                        }else {
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                    ;
                    break;
                    case 3: {
                        vibrator.vibrate(25);

                        if (AppUtils.isNetworkAvailable(MainActivity.this)){
                            currentFragment = new OnlineContentFragment();
                        }else {
                            bottomBar.setActiveItem(0);
                            showFragment(new AppSettings());
                            Toast.makeText(MainActivity.this, "Check Your Network Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                    case 4: {
                        vibrator.vibrate(25);
                        currentFragment = new OfflineContentFragment();
                    }
                }

                showFragment(currentFragment);
            }
        });

        // A shortcut to the create screen that also marks its own layout as selected by tinting
        // it. When offline it only shows a toast and leaves the current fragment and tints
        // unchanged.
        createLinearLayout.setOnClickListener(new View.OnClickListener() {
            // Drawable.setTint exists only from API 21, so the lint check for newer APIs is
            // suppressed on this handler.
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)){
                    currentFragment = new CreatePostFragment();
                    showFragment(currentFragment);

                    // Full white marks the chosen layout. The other one gets alpha 0x80, about
                    // half opacity, so the two layouts always show opposite states.
                    createLinearLayout.getBackground().setTint(Color.parseColor("#FFFFFF"));
                    shayariLinearLayout.getBackground().setTint(Color.parseColor("#80FFFFFF"));
                }else {
                    Toast.makeText(MainActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same pattern as the create shortcut, but it opens AppSettings, and it is still gated on
        // the network even though AppSettings is the offline fallback elsewhere.
        shayariLinearLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)){
                    currentFragment = new AppSettings();
                    showFragment(currentFragment);

                    createLinearLayout.getBackground().setTint(Color.parseColor("#80FFFFFF"));
                    shayariLinearLayout.getBackground().setTint(Color.parseColor("#FFFFFF"));
                }else {
                    Toast.makeText(MainActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Unlike the other shortcuts, this one shows AppSettings with no network check.
        shayariTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment = new AppSettings();
                showFragment(currentFragment);
            }
        });

        templateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)){
                    currentFragment = new QuotesFragment();
                    showFragment(currentFragment);
                }else {
                    Toast.makeText(MainActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Behaves like the create layout shortcut but leaves the layout tints untouched.
        createImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)){
                    currentFragment = new CreatePostFragment();
                    showFragment(currentFragment);
                }else {
                    Toast.makeText(MainActivity.this, getString(R.string.NetworkToast), Toast.LENGTH_SHORT).show();
                }

            }
        });


        toolbar = findViewById(R.id.toolbar);
        navigationImageView = findViewById(R.id.navigationImageview);

        // Declared final so the anonymous click listener below can capture it.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // No toolbar is passed to the toggle; the drawer is opened by the custom image view's
        // click handler instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer that slides in from the left edge.
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        // Runtime permission requests exist only from API 23. Below that, the manifest grant
        // applies at install, so no request is made. Request code 2 identifies this request in any
        // permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
            }
        }
    }

    /**
     * Back never pops fragments or closes the activity directly. The activity ends only through
     * the dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer item launches an external or internal activity. Afterwards the drawer is
        // closed, and true is returned so the item counts as handled.
        switch (item.getItemId()) {
            case R.id.ShareApp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text wraps the app name and a promotional message between two store
                // links built from this app's package name, so it stays correct if the package
                // changes.
                shareIntent.putExtra(Intent.EXTRA_TEXT,"\n\n http://play.google.com/store/apps/details?id=" + getPackageName()+
                        "\n\n\uD83D\uDD8B *" +  getString( R.string.app_name) + "* \uD83D\uDD8B"+
                        "\n\nहर दिन अपने दोस्तों और परिवार को श्रेष्ठ शायरी भेजें \n\n1. शायरी टेम्पलेट को संपादित करें" +
                        "\n2. 2000+ शायरी टेम्पलेट\n3. 20+ शायरी श्रेणियां\n4. शायरी का नवीनतम संग्रह" +
                        "\n\nहर रोज नई और नवीनतम शायरी सुनने के लिए इस ऐप को इंस्टॉल करें| यदि आप इस ऐप को पसंद करते हैं तो" +
                        " हमें 5 स्टार ⭐⭐⭐⭐⭐ रेटिंग दें और इस ऐप की समीक्षा \uD83D\uDD8B\uFE0F \uD83D\uDCD6 करें।"+"\n\n http://play.google.com/store/apps/details?id=" + getPackageName());


                startActivity(Intent.createChooser(shareIntent, "Share App"));
                break;
            case R.id.RateApp:
                // The market scheme opens the store app directly. If no app can handle it,
                // startActivity throws ActivityNotFoundException and the web store page is opened
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // With NO_HISTORY, the store screen is not kept on the back stack. NEW_DOCUMENT
                // with MULTIPLE_TASK opens it as its own task instead of stacking it on top of
                // this app.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

                break;

            case R.id.MoreApp:
                try {
                    // Same store-app-first, web-fallback pattern as rating, but it searches for
                    // the publisher's listings.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + "Example Studio")));
                }
                break;

            case R.id.AboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;

        }
        // The drawer is looked up again because the reference in onCreate is local to that method.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    /**
     * Returns false and changes nothing for a null fragment. Otherwise it replaces whatever sits
     * in fragment_container and returns true. commit throws IllegalStateException if called after
     * the activity has saved its state.
     */
    public boolean showFragment(Fragment fragment) {

        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container,fragment);
            fragmentTransaction.commit();
            return true;
        }
        return false;
    }
    /**
     * Builds a new dialog on each back press; nothing here keeps a reference to it after it is
     * dismissed.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView( R.layout.dialog_exit);
        // The width is the screen width reported by ScreenUtils minus 50 pixels, so 1080 gives
        // 1030; the height wraps the content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() - 50, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A transparent window background lets the layout's own card shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only outside taps are ignored; the back key can still cancel the dialog, since it stays
        // cancelable by default.
        dialog.setCanceledOnTouchOutside(false);

        FrameLayout rateButton = dialog.findViewById( R.id.RateCardView);

        FrameLayout exitButton = dialog.findViewById( R.id.ExitCardView);
        FrameLayout cancelButton = dialog.findViewById( R.id.CancelCardView);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Unlike the drawer's rate item, this uses the web URL from the start, so the
                // fallback in the catch opens the same page.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog window from outliving its activity.
                dialog.dismiss();

                // When the promotion list is non-empty, OurAppActivity opens with extra "Exit" set
                // to 2 after this activity finishes. startActivity still works here because finish
                // only schedules the teardown.
                if (!SpleshActivity.ourApps.isEmpty()) {
                    finish();
                    Intent intent = new Intent(MainActivity.this, OurAppActivity.class);
                    intent.putExtra("Exit", 2);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        // Attaching the cancel listener after show is harmless, because both run on the main
        // thread before any click can be delivered.
        dialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dialog
                dialog.dismiss();
            }
        });
    }

}
