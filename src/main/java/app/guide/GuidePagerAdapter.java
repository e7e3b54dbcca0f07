/*
 * ViewPager adapter over ready-made views. instantiateItem attaches the stored view and returns
 * that same view as the page key, isViewFromObject matches by identity, and destroyItem detaches
 * the view again.
 */
package app.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of prebuilt Views, in the order they were added.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private final ArrayList<View> pages = new ArrayList<>();

    public void addPage(View page) {
        pages.add(page);
        // Without this, ViewPager throws when it finds the page count changed unannounced.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
