package com.fenvolin.youshop.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class PopWindowView$$ViewInjector implements butterknife.ButterKnife.Injector<PopWindowView> {
    /**
     * Binds each field by resource id. findRequiredView throws if the inflated layout lacks an id,
     * so every listed id must exist there.
     */
    public void inject(Finder finder, PopWindowView target, Object source) {
        target.containerView = (ScrollView) finder.findRequiredView(source, 2131428065, "field 'mContainerView'");
        target.skuLayout = (LinearLayout) finder.findRequiredView(source, 2131428006, "field 'mSkuLayout'");
        target.skuView = (SkuLayoutView) finder.findRequiredView(source, 2131428007, "field 'mSkuView'");
        target.iconView = (ImageView) finder.findRequiredView(source, 2131427488, "field 'mIconView'");
        target.commentView = (TextView) finder.findRequiredView(source, 2131428003, "field 'mCommentView'");
        target.priceView = (TextView) finder.findRequiredView(source, 2131428004, "field 'mPriceView'");
        target.stockView = (TextView) finder.findRequiredView(source, 2131428286, "field 'mStockView'");
        target.counterView = (CounterView) finder.findRequiredView(source, 2131428154, "field 'mCounterView'");
        target.skuDividerView = finder.findRequiredView(source, 2131428287, "field 'mSkuDividerView'");
        // The cancel view only gets a click listener; no field keeps a reference to it.
        finder.<android.view.View>findRequiredView(source, 2131428005, "method 'onCancle'").setOnClickListener(new PopWindowView$$ViewInjector$1(target));
    }

    /**
     * Clears the bound fields only; the cancel click listener stays on its view.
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
