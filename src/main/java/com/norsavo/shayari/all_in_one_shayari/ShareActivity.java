/*
 * Shows the list that MessageActivity built in a ViewPager, opened at the item the user tapped.
 * onCreate reads MessageActivity.shayariList and MessageActivity.selectedIndex, so MessageActivity
 * must fill both before starting this screen. When online, it sets up a single banner ad chosen
 * the same way as in MessageActivity. The pager and the two image views are kept in public static
 * fields, so other classes can reach them once onCreate has run.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class ShareActivity extends AppCompatActivity {
    /**
     * Static and assigned in onCreate, so it stays null until this screen is first created. After
     * that it refers to the most recently created screen's pager.
     */
    public static ViewPager pager;
    // ads initialize
    private NativeAdLayout nativeAdLayout;
    private CardView bannerCardView;
    /**
     * Static like the pager, so a newer ShareActivity replaces the view stored by an earlier one.
     */
    public static ImageView dialogImage;
    public static ImageView textShareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initialize
        new AnalyticsTracker(this);
        // Banner setup follows MessageActivity: one banner chosen by adNetwork, loaded only when
        // online and only when its status string is "0".
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.initAds();
            AppUtils.initAdIndexes();

            bannerCardView = findViewById(R.id.BannerAdsCardView);
            if (SpleshActivity.adNetwork.matches("1")) {
                if (SpleshActivity.facebookNativeBannerStatus.matches("0")) {
                    nativeAdLayout = findViewById(R.id.NativeBannerAdLayout);
                    AdHelper.loadNativeBannerAd(this, nativeAdLayout, SpleshActivity.facebookNativeBannerIds.get(AppUtils.facebookNativeBannerIndex), bannerCardView);
                }
            } else if (SpleshActivity.adNetwork.matches("2")) {
                if (SpleshActivity.adManagerBannerStatus.matches("0")) {
                    FrameLayout frameLayout = findViewById(R.id.AdManagerBannerAdsFrameLayout);
                    AdManagerAdView adManagerBannerView = new AdManagerAdView(this);
                    adManagerBannerView.setAdUnitId(SpleshActivity.adManagerBannerIds.get(AppUtils.adManagerBannerIndex));
                    adManagerBannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
                    frameLayout.removeAllViews();
                    frameLayout.addView(adManagerBannerView);
                    BannerAdHelper.loadBannerAd(this, adManagerBannerView, bannerCardView);
                }
            }
        }
        //toolbar code
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.titelTextview);
        textView.setSelected(true);
        textView.setText("All In One Shayari");
        // Same API 23 check and request code 2 as in MessageActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        }
        // The adapter receives the same list object that MessageActivity filled, not a copy.
        ShayariPagerAdapter shayariPagerAdapter = new ShayariPagerAdapter(this, MessageActivity.shayariList);
        pager = findViewById(R.id.pager);
        pager.setAdapter(shayariPagerAdapter);
        // setCurrentItem runs after the adapter is attached, so selectedIndex, an adapter position
        // from MessageActivity, selects the page for the tapped row. For example, tapping the
        // third row gives index 2 and opens the third page.
        pager.setCurrentItem(MessageActivity.selectedIndex);
        dialogImage = findViewById(R.id.dilogImageview);
        textShareImage = findViewById(R.id.TextshareImageview);


    }
}
