/*
 * Fills a grid cell holder's icon and select image views by id from the inflated cell. reset nulls
 * both fields.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class ImportInstagramActivity$ViewHolder$$ViewInjector implements butterknife.ButterKnife.Injector<ImportInstagramActivity$ViewHolder> {
  public void inject(Finder finder, final ImportInstagramActivity$ViewHolder target, Object source) {
    View view;
    // Fails with the field name in its message if either id is absent from the cell layout.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = (android.widget.ImageView) view;
  }

  public void reset(ImportInstagramActivity$ViewHolder target) {
    target.icon = null;
    target.select = null;
  }
}
