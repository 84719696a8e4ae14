/*
 * Binds the toolbar from CustomerInfoActivity's layout into its toolbar field on inject, and
 * clears that reference on reset.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class CustomerInfoActivity$$ViewInjector implements ButterKnife.Injector<CustomerInfoActivity> {
  public void inject(ButterKnife.Finder finder, CustomerInfoActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  public void reset(CustomerInfoActivity target) {
    target.toolbar = null;
  }
}
