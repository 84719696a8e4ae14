/*
 * Copies the eight views of a recommendation row into a RecommendAdapter.ViewHodler: the follow
 * button, the round shop icon, the name, location and note texts, and three pictures. inject looks
 * each id up in source, which is the row passed to ButterKnife.inject by the holder's constructor.
 * reset sets the same fields back to null.
 */
package com.fenvolin.youshop.adapter;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class RecommendAdapter$ViewHodler$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.adapter.RecommendAdapter.ViewHodler> {
	/**
	 * findRequiredView throws when an id is absent, so the recommend_item layout must contain all
	 * eight ids.
	 */
	public void inject(Finder finder, final com.fenvolin.youshop.adapter.RecommendAdapter.ViewHodler target, Object source) {
		target.collectView = (android.widget.TextView) finder.findRequiredView(source, R.id.recommend_collect, "field 'mCollectView'");
		target.iconView = (com.fenvolin.youshop.view.CircleImageView) finder.findRequiredView(source, R.id.recommend_icon, "field 'mIconView'");
		target.nameView = (android.widget.TextView) finder.findRequiredView(source, R.id.name_view, "field 'mNameView'");
		target.locationView = (android.widget.TextView) finder.findRequiredView(source, R.id.location_view, "field 'mLocationView'");
		target.commentView = (android.widget.TextView) finder.findRequiredView(source, R.id.comment_view, "field 'mCommentView'");
		target.firstImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img0, "field 'img0'");
		target.secondImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img1, "field 'img1'");
		target.thirdImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.img2, "field 'img2'");
	}

	public void reset(com.fenvolin.youshop.adapter.RecommendAdapter.ViewHodler target) {
		target.collectView = null;
		target.iconView = null;
		target.nameView = null;
		target.locationView = null;
		target.commentView = null;
		target.firstImage = null;
		target.secondImage = null;
		target.thirdImage = null;
	}
}
