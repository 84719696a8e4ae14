/*
 * Connects MeInfoActivity to its layout. inject looks up the toolbar, icon and name views by id
 * and stores them in the activity's fields, then makes three clickable views call changeHeader,
 * changeName and changeAddress. reset clears the three fields. findRequiredView fails when an id
 * is absent, and the quoted text names the field or method involved.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.R;

/**
 * Binds the views and click handlers of MeInfoActivity.
 */
public class MeInfoActivity$$ViewInjector implements butterknife.ButterKnife.Injector<MeInfoActivity> {
  public void inject(Finder finder, final MeInfoActivity target, Object source) {
    target.mActionBar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.mIconView = (CircleImageView) finder.findRequiredView(source, R.id.icon_view, "field 'mIconView'");
    target.mNameView = (TextView) finder.findRequiredView(source, R.id.name_view, "field 'mNameView'");
    // DebouncingOnClickListener filters rapid repeat taps, and doClick forwards to the target
    // method with no arguments; the same pattern is used for all three handlers.
    finder.<View>findRequiredView(source, R.id.change_header, "method 'changeHeader'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeHeader();
      }
    });
    finder.<View>findRequiredView(source, R.id.change_name, "method 'changeName'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeName();
      }
    });
    finder.<View>findRequiredView(source, R.id.change_address, "method 'changeAddress'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeAddress();
      }
    });
  }

  /**
   * Only the three fields are nulled here; the click listeners set in inject stay on their views.
   */
  public void reset(MeInfoActivity target) {
    target.mActionBar = null;
    target.mIconView = null;
    target.mNameView = null;
  }
}
