/*
 * Looks up the activity's toolbar, grid and circular progress bar by id and casts each view to the
 * type of its field. reset sets the same three fields back to null.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class ImportInstagramActivity$$ViewInjector implements butterknife.ButterKnife.Injector<ImportInstagramActivity> {
  public void inject(Finder finder, final ImportInstagramActivity target, Object source) {
    View view;
    // If the id is missing from the layout, findRequiredView fails, and the quoted field name
    // appears in its error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.gridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progressBar = (fr.castorflex.android.circularprogressbar.CircularProgressBar) view;
  }

  public void reset(ImportInstagramActivity target) {
    target.toolbar = null;
    target.gridView = null;
    target.progressBar = null;
  }
}
