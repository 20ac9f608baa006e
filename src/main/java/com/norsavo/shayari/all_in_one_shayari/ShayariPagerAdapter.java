/*
 * Backs a ViewPager with the list given to the constructor, which is kept by reference rather than
 * copied. The pager calls getCount for the page total, then calls instantiateItem and destroyItem
 * as pages come into range and leave it; each page is a newly inflated shayari_page view.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ShareActivity's pages: one shayari of the list each.
 */
public class ShayariPagerAdapter extends PagerAdapter {

    Activity activity;
    List<ShayariItem> shayariItems;

    public ShayariPagerAdapter(Activity activity, List<ShayariItem> shayariItems) {
        this.activity = activity;
        this.shayariItems = shayariItems;
    }

    @Override
    public int getCount() {
        return shayariItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing by identity
        // is enough to match a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // below; attaching it here as well would add it twice.
        View page = activity.getLayoutInflater().inflate(R.layout.shayari_page, container, false);
        TextView shayariTextView = page.findViewById(R.id.shayariPageTextview);
        shayariTextView.setText(shayariItems.get(position).getMessage());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
