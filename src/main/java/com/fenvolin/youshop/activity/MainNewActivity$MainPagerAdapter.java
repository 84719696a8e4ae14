/*
 * Serves a fixed array of prebuilt page views to a ViewPager. instantiateItem adds the page at
 * that index to the container and returns the view itself as the key. So isViewFromObject is an
 * identity check, and destroyItem removes that same view. A null array yields zero pages.
 */
package com.fenvolin.youshop.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class MainNewActivity$MainPagerAdapter extends PagerAdapter {
    private ViewGroup[] pages;

    public MainNewActivity$MainPagerAdapter(Context context,ViewGroup[] pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages[position]);
        return pages[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
