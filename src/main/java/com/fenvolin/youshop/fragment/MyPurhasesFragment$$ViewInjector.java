/*
 * Binds MyPurhasesFragment's list and empty-state views from its inflated layout. inject must run
 * before onViewCreated uses these views, and reset nulls both fields so the fragment holds no
 * views after its layout is gone.
 */
package com.fenvolin.youshop.fragment;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

public class MyPurhasesFragment$$ViewInjector implements butterknife.ButterKnife.Injector<MyPurhasesFragment> {
    public void inject(Finder finder, final MyPurhasesFragment target, Object source) {
        target.listView = (IOSListView) finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.emptyView = (android.view.View) finder.findRequiredView(source, R.id.mEmptyView, "field 'mEmptyView'");
    }

    public void reset(MyPurhasesFragment target) {
        target.listView = null;
        target.emptyView = null;
    }
}
