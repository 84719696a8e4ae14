/*
 * Binds MeFragment's views from its inflated layout and wires four clickable rows to the
 * fragment's navigation methods. inject runs from MeFragment.onCreateView, before onResume reads
 * any of these fields. reset clears only the four view fields; the click listeners stay attached
 * to their views.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.ExpandTextView;

public class MeFragment$$ViewInjector implements butterknife.ButterKnife.Injector<MeFragment> {
    public void inject(Finder finder, final MeFragment target, Object source) {
        // findRequiredView fails with the given description when an id is missing from the source
        // view, so every id looked up here must exist in the fragment_me layout.
        target.signatureView = (ImageView) finder.findRequiredView(source, R.id.mSignatureView, "field 'mSignatureView'");
        target.iconView = (CircleImageView) finder.findRequiredView(source, R.id.mIconView, "field 'mIconView'");
        target.nameView = (TextView) finder.findRequiredView(source, R.id.mNameView, "field 'mNameView'");
        target.noticeView = (ExpandTextView) finder.findRequiredView(source, R.id.mNoticeView, "field 'mNoticeView'");
        // One local is reused for all four rows, and each row gets its own listener object that
        // holds the target fragment.
        View view;
        view = finder.findRequiredView(source, R.id.mMyListingsView, "method 'toMyListings'");
        ((View) view).setOnClickListener(new MeFragment$$ViewInjector$1(target));
        view = finder.findRequiredView(source, R.id.mOrderManagementView, "method 'toOrderManagement'");
        ((View) view).setOnClickListener(new MeFragment$$ViewInjector$2(target));
        view = finder.findRequiredView(source, R.id.mMyPurhasesView, "method 'toMyPurhases'");
        ((View) view).setOnClickListener(new MeFragment$$ViewInjector$3(target));
        view = finder.findRequiredView(source, R.id.mShopSettingView, "method 'toShopSettings'");
        ((View) view).setOnClickListener(new MeFragment$$ViewInjector$4(target));
    }

    /**
     * Only the field bindings are nulled here, so the fragment keeps no references to views after
     * reset.
     */
    public void reset(MeFragment target) {
        target.signatureView = null;
        target.iconView = null;
        target.nameView = null;
        target.noticeView = null;
    }
}
