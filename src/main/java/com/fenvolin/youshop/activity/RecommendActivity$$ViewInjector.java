/*
 * Binds RecommendActivity's listView, toolbar and progressBar fields to the R.id.listview,
 * R.id.tool_bar and R.id.login_progressBar views when ButterKnife.inject runs; reset sets all
 * three back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class RecommendActivity$$ViewInjector implements butterknife.ButterKnife.Injector<RecommendActivity> {

    public void inject(Finder finder,
            RecommendActivity activity, Object source) {

        // Each lookup fails with its quoted field description if the view is absent; these
        // descriptions name fields differently from the fields actually assigned.
        activity.listView = (IOSListView) finder.findRequiredView(
                source, R.id.listview, "field 'mListView'");
        activity.toolbar = ((Toolbar) finder.findRequiredView(source,
                R.id.tool_bar, "field 'mActionBar'"));
        activity.progressBar = ((CircularProgressBar) finder
                .findRequiredView(source, R.id.login_progressBar,
                        "field 'mProgressBar'"));
    }

    public void reset(RecommendActivity activity) {

        activity.listView = null;
        activity.toolbar = null;
        activity.progressBar = null;
    }
}
