/*
 * Binds the ten view fields of ShipTrackingActivity by id: the toolbar, the header text views, the
 * list, the progress bar and the empty-state views. findRequiredView fails with the given field
 * description when any of these views is missing from the layout. reset sets the same ten fields
 * back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ShipTrackingActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.ShipTrackingActivity> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.ShipTrackingActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.trackNoView = (TextView) finder.findRequiredView(source, R.id.track_no, "field 'trackNo'");
    target.trackSlugView = (TextView) finder.findRequiredView(source, R.id.track_slug, "field 'trackSlug'");
    target.trackTagView = (TextView) finder.findRequiredView(source, R.id.track_tag, "field 'trackTag'");
    // onCreate has already looked this list up by id, so this assigns the same view again.
    target.listView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    // No cast here because the field is a plain View; only its visibility is changed.
    target.emptyView = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.emptyTrackNoView = (TextView) finder.findRequiredView(source, R.id.empty_track_no, "field 'mEmptyTrackNo'");
    target.emptyTrackSlugView = (TextView) finder.findRequiredView(source, R.id.empty_track_slug, "field 'mEmptyTrackSlug'");
    target.emptyTipView = (TextView) finder.findRequiredView(source, R.id.empty_tip, "field 'mEmptyTip'");
  }

  public void reset(com.fenvolin.youshop.activity.ShipTrackingActivity target) {
    target.toolbar = null;
    target.trackNoView = null;
    target.trackSlugView = null;
    target.trackTagView = null;
    target.listView = null;
    target.progressBar = null;
    target.emptyView = null;
    target.emptyTrackNoView = null;
    target.emptyTrackSlugView = null;
    target.emptyTipView = null;
  }
}
