/*
 * Gives a ViewPager the summary fragment's prebuilt page layouts instead of creating views: a page
 * is added to the container when requested and removed when destroyed. getItemPosition always
 * answers POSITION_NONE, so notifyDataSetChanged makes the pager drop and request every page
 * again.
 */
package com.talbeza.android.scotto.storedata;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SummaryPagerAdapter extends PagerAdapter {
    final SummaryFragment fragment;

    public SummaryPagerAdapter(SummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // When isPro is 1 only page1 and page2 are served; any other value serves all three.
        return fragment.isPro == 1 ? 2 : 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page view is also its own key object, because instantiateItem returns the page
        // itself.
        return view.equals(obj);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        vp.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.e("instantiateItem()", "position = " + position);
        LinearLayout page = null;
        switch(position) {
        case 0: 
            page = fragment.page1; 
            break;
        case 1: 
            page = fragment.page2; 
            break;
        case 2: 
            page = fragment.page3; 
            break;
        default: break;
        }
        container.addView(page);
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
