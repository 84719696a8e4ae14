package com.fenvolin.youshop.adapter;

import butterknife.ButterKnife.Finder;

public class ShareGridAdapter$ViewHolder$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder> {
	/**
	 * Finds the four share slots in the row layout. Each lookup fails if its id is missing.
	 */
	public void inject(Finder finder, final com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder target, Object source) {
		target.shareView0 = (android.widget.TextView) finder.findRequiredView(source, 2131428244, "field 'share0'");
		target.shareView1 = (android.widget.TextView) finder.findRequiredView(source, 2131428245, "field 'share1'");
		target.shareView2 = (android.widget.TextView) finder.findRequiredView(source, 2131428246, "field 'share2'");
		target.shareView3 = (android.widget.TextView) finder.findRequiredView(source, 2131428247, "field 'share3'");
	}

	/**
	 * Clears all four slot references.
	 */
	public void reset(com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder target) {
		target.shareView0 = null;
		target.shareView1 = null;
		target.shareView2 = null;
		target.shareView3 = null;
	}
}
