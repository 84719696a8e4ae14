/*
 * Binds ShopAnnouncementActivity's editor, counter and toolbar fields by id, and fails with the
 * field description when a view is missing.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class ShopAnnouncementActivity$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.activity.ShopAnnouncementActivity> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.activity.ShopAnnouncementActivity target, Object source) {
    target.announcementEdit = (EditText) finder.findRequiredView(source, R.id.edit_announcement, "field 'mAnnouncementView'");
    target.countView = (TextView) finder.findRequiredView(source, R.id.announcement_count, "field 'mAnnouncementViewCount'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears all three fields so the activity no longer holds the views.
   */
  public void reset(com.fenvolin.youshop.activity.ShopAnnouncementActivity target) {
    target.announcementEdit = null;
    target.countView = null;
    target.toolbar = null;
  }
}
