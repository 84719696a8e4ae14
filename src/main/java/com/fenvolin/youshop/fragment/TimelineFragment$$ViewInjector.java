/*
 * Looks up the timeline fragment's views by id in the given source, stores them in the fragment's
 * fields and attaches the row-tap and recommend-tap listeners; reset nulls the same fields. inject
 * has to run before the fragment touches any of these fields, which is why onCreateView calls
 * ButterKnife.inject right after inflating. Each lookup goes through findRequiredView, so a layout
 * that lacks one of these ids makes inject fail instead of leaving a null field.
 */
package com.fenvolin.youshop.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class TimelineFragment$$ViewInjector implements ButterKnife.Injector<TimelineFragment> {
  /**
   * Binds the fragment's views and click listeners from the given source.
   */
  public void inject(ButterKnife.Finder finder, TimelineFragment target, Object source) {
    target.swipeList = (SwipeRefreshLayout) finder.findRequiredView(source, com.fenvolin.youshop.R.id.swipe_container, "field 'swipeList'");
    target.swipeEmpty = (SwipeRefreshLayout) finder.findRequiredView(source, com.fenvolin.youshop.R.id.swipe_empty, "field 'swipeEmpty'");
    View v_list;
    // The list is both stored and wired: a row tap reaches openGoodInfo with the tapped position.
    v_list = finder.findRequiredView(source, com.fenvolin.youshop.R.id.list, "field 'list' and method 'toGoodInfo'");
    target.listView = (ListView) v_list;
    ((AdapterView<?>) v_list).setOnItemClickListener(new TimelineFragment$$ViewInjector$1(target));
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, com.fenvolin.youshop.R.id.progress, "field 'progress'");
    target.emptyView = (LinearLayout) finder.findRequiredView(source, com.fenvolin.youshop.R.id.mEmptyView, "field 'mEmptyView'");
    target.emptyImage = (ImageView) finder.findRequiredView(source, com.fenvolin.youshop.R.id.mImageView, "field 'mImageView'");
    View v_recommend;
    // This view is wired but not stored, so reset has no field to clear for it.
    v_recommend = finder.findRequiredView(source, com.fenvolin.youshop.R.id.mTextView, "method 'toFindMore'");
    v_recommend.setOnClickListener(new TimelineFragment$$ViewInjector$2(target));
  }

  /**
   * Only the stored fields are nulled; listeners set during inject remain on the views.
   */
  public void reset(TimelineFragment target) {
    target.swipeList = null;
    target.swipeEmpty = null;
    target.listView = null;
    target.progressBar = null;
    target.emptyView = null;
    target.emptyImage = null;
  }
}
