/*
 * Looks up PopWindowView's child views in the inflated layout, stores them in its package-private
 * fields, and makes the cancel button call showActionBarAndHide. inject must run before any
 * PopWindowView method touches these fields, and reset clears them again. findRequiredView throws
 * if an id is missing from the layout.
 */
package com.fenvolin.youshop.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class PopWindowView$$ViewInjector implements butterknife.ButterKnife.Injector<PopWindowView> {
    public void inject(Finder finder, PopWindowView target, Object source) {
        target.containerView = (ScrollView) finder.findRequiredView(source, R.id.container_view, "field 'mContainerView'");
        target.skuLayout = (LinearLayout) finder.findRequiredView(source, R.id.sku_layout, "field 'mSkuLayout'");
        target.skuView = (SkuLayoutView) finder.findRequiredView(source, R.id.sku_view, "field 'mSkuView'");
        target.iconView = (ImageView) finder.findRequiredView(source, R.id.icon_view, "field 'mIconView'");
        target.commentView = (TextView) finder.findRequiredView(source, R.id.comment_view, "field 'mCommentView'");
        target.priceView = (TextView) finder.findRequiredView(source, R.id.sku_price_view, "field 'mPriceView'");
        target.stockView = (TextView) finder.findRequiredView(source, R.id.stock_view, "field 'mStockView'");
        target.counterView = (CounterView) finder.findRequiredView(source, R.id.counter_view, "field 'mCounterView'");
        target.skuDividerView = finder.findRequiredView(source, R.id.sku_divider, "field 'mSkuDividerView'");
        // The cancel button is looked up only to attach the listener and is kept in no field, so
        // reset leaves its listener in place.
        finder.<android.view.View>findRequiredView(source, R.id.pop_cancel, "method 'onCancle'").setOnClickListener(new PopWindowView$$ViewInjector$1(target));
    }

    /**
     * Nulls every field that inject set; after this, PopWindowView methods that read those views
     * would throw NullPointerException.
     */
    public void reset(PopWindowView target) {
        target.containerView = null;
        target.skuLayout = null;
        target.skuView = null;
        target.iconView = null;
        target.commentView = null;
        target.priceView = null;
        target.stockView = null;
        target.counterView = null;
        target.skuDividerView = null;
    }
}
