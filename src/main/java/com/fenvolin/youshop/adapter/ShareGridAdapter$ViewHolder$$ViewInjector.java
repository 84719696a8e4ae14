/*
 * Copies the four share slots of a grid row into ShareGridAdapter.ViewHolder fields. inject looks
 * each id up in the row, where findRequiredView throws if one is missing, and reset sets the four
 * fields back to null.
 */
package com.fenvolin.youshop.adapter;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class ShareGridAdapter$ViewHolder$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder> {
	public void inject(Finder finder, final com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder target, Object source) {
		target.shareView0 = (android.widget.TextView) finder.findRequiredView(source, R.id.share0, "field 'share0'");
		target.shareView1 = (android.widget.TextView) finder.findRequiredView(source, R.id.share1, "field 'share1'");
		target.shareView2 = (android.widget.TextView) finder.findRequiredView(source, R.id.share2, "field 'share2'");
		target.shareView3 = (android.widget.TextView) finder.findRequiredView(source, R.id.share3, "field 'share3'");
	}

	public void reset(com.fenvolin.youshop.adapter.ShareGridAdapter.ViewHolder target) {
		target.shareView0 = null;
		target.shareView1 = null;
		target.shareView2 = null;
		target.shareView3 = null;
	}
}
