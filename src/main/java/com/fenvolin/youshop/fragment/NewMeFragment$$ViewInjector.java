/*
 * Binds NewMeFragment's view fields to views looked up by id in an inflated layout, and clears
 * them again. inject fetches each of the six views with findRequiredView, whose description string
 * names the field in the failure message, and casts it to the field's type. reset sets the same
 * six fields back to null, so the fragment no longer holds those views once they are torn down.
 */
package com.fenvolin.youshop.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.view.TabButtons;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import com.fenvolin.youshop.R;

public class NewMeFragment$$ViewInjector implements butterknife.ButterKnife.Injector<NewMeFragment> {
  public void inject(Finder finder, final NewMeFragment target, Object source) {
    target.swipeRefresh = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.progress = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.listView = (ListView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.emptyTip = (TextView) finder.findRequiredView(source, R.id.empty_tip, "field 'mEmptyTip'");
    target.tabs = (TabButtons) finder.findRequiredView(source, R.id.tabs1, "field 'mTabs1'");
  }

  public void reset(NewMeFragment target) {
    target.swipeRefresh = null;
    target.progress = null;
    target.listView = null;
    target.emptyView = null;
    target.emptyTip = null;
    target.tabs = null;
  }
}
