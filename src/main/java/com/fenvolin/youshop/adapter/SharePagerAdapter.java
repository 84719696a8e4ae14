/*
 * Supplies a fixed array of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the pager and returns that same view as its key, destroyItem removes it, and
 * isViewFromObject matches views by identity.
 */
package com.fenvolin.youshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class SharePagerAdapter extends PagerAdapter {

	private ViewGroup[] pageViews;
	
	public SharePagerAdapter(Context context, ViewGroup[] views) {
		pageViews = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		
		// A null array yields zero pages.
		return pageViews == null ? 0 : pageViews.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		((ViewPager) container).addView(pageViews[position]);
		return pageViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {

		return view == obj;
	}

}
