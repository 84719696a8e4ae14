/*
 * Binds GoodInfoFragment's view fields to views in its inflated layout and attaches its two click
 * handlers. inject looks up each view by resource ID in source through the Finder, casts it to the
 * field's type and stores it in the fragment. findRequiredView fails when an ID is missing and
 * uses the given description in its message. The buy_button view gets a listener that calls toBuy,
 * and add_cart_view gets one that calls addCart; both ignore rapid repeat clicks. reset sets every
 * bound field back to null, while the listeners stay on the views themselves.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.PopWindowView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import com.fenvolin.youshop.R;

public class GoodInfoFragment$$ViewInjector implements butterknife.ButterKnife.Injector<GoodInfoFragment>
{
    public void inject(Finder finder, GoodInfoFragment fragment, Object source)
    {
        fragment.listView = ((IOSListView)finder.findRequiredView(source, R.id.good_info_list, "field 'mListView'"));
        fragment.progress = ((CircularProgressBar)finder.findRequiredView(source, R.id.progress, "field 'progress'"));
        fragment.skuPop = ((PopWindowView)finder.findRequiredView(source, R.id.sku_pop, "field 'mSkuPop'"));
        fragment.skuView = ((LinearLayout)finder.findRequiredView(source, R.id.sku_view, "field 'mSkuView'"));
        View view = finder.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'toBuy'");
        fragment.buyButton = ((TextView)view);
        view.setOnClickListener(new GoodInfoFragment$$ViewInjector$1(fragment));
        fragment.addCartView = ((TextView)finder.findRequiredView(source, R.id.add_cart_view, "field 'mAddCartView' and method 'addCart'"));
        fragment.addCartView.setOnClickListener(new GoodInfoFragment$$ViewInjector$2(fragment));
        fragment.statusView = ((TextView)finder.findRequiredView(source, R.id.status_view, "field 'mStatusView'"));
    }

    public void reset(GoodInfoFragment fragment)
    {
        fragment.listView = null;
        fragment.progress = null;
        fragment.skuPop = null;
        fragment.skuView = null;
        fragment.buyButton = null;
        fragment.addCartView = null;
        fragment.statusView = null;
    }
}
