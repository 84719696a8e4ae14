/*
 * Copies the views of one purchase row into the fields of a MyPurhasesAdpater.ViewHolder, and
 * clears them again. inject looks each id up in source, which is the row view the holder's
 * constructor passes to ButterKnife.inject, casts it to the field's type and stores it. reset sets
 * the same ten fields back to null.
 */
package com.fenvolin.youshop.adapter;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class MyPurhasesAdpater$ViewHolder$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.adapter.MyPurhasesAdpater.ViewHolder> {
	/**
	 * findRequiredView throws when an id is absent from the source, so the row layout must contain
	 * all ten ids; the quoted text only labels the field in that error.
	 */
	public void inject(Finder finder, final com.fenvolin.youshop.adapter.MyPurhasesAdpater.ViewHolder target, Object source) {
		target.firstImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img0, "field 'img0'");
		target.secondImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img1, "field 'img1'");
		target.thirdImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img2, "field 'img2'");
		target.moreText = (android.widget.TextView) finder.findRequiredView(source, R.id.to_more, "field 'mToMore'");
		target.arrowView = (android.widget.ImageView) finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
		target.orderCountView = (android.widget.TextView) finder.findRequiredView(source, R.id.order_count, "field 'mOrderCount'");
		target.priceView = (android.widget.TextView) finder.findRequiredView(source, R.id.price_view, "field 'mPriceView'");
		target.nameView = (android.widget.TextView) finder.findRequiredView(source, R.id.name_view, "field 'mNameView'");
		target.trackingButton = (android.widget.TextView) finder.findRequiredView(source, R.id.btn_tracking, "field 'mBtnTracking'");
		target.orderLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout'");
	}

	public void reset(com.fenvolin.youshop.adapter.MyPurhasesAdpater.ViewHolder target) {
		// Clearing the fields drops the holder's references to the row's views.
		target.firstImage = null;
		target.secondImage = null;
		target.thirdImage = null;
		target.moreText = null;
		target.arrowView = null;
		target.orderCountView = null;
		target.priceView = null;
		target.nameView = null;
		target.trackingButton = null;
		target.orderLayout = null;
	}
}
