/*
 * Binds the edit screen's views into the activity's package-private fields and wires the filter
 * and tag buttons to toFilterMode and toTagMode. inject has to run after the activity's layout is
 * set, because every lookup searches the inflated content. reset clears the same twelve fields
 * that inject fills.
 */
package com.fenvolin.youshop.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.fenvolin.youshop.R;

public class PhotoEditActivity$$ViewInjector implements ButterKnife.Injector<PhotoEditActivity> {
   public void inject(ButterKnife.Finder finder, final PhotoEditActivity activity, Object source) {
      // A required lookup fails with an error when the id is missing from the layout, and the
      // quoted text names the field in that error.
      activity.toolbar = (Toolbar)finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
      activity.mBox = (RelativeLayout)finder.findRequiredView(source, R.id.box, "field \'mBox\'");
      activity.mCursor = (ImageView)finder.findRequiredView(source, R.id.cursor, "field \'mCursor\'");
      activity.mImageView = (GPUImageView)finder.findRequiredView(source, R.id.image_view, "field \'mImageView\'");
      activity.pager = (ViewPager)finder.findRequiredView(source, R.id.pager, "field \'pager\'");
      activity.tabs = (PagerSlidingTabStrip)finder.findRequiredView(source, R.id.tabs, "field \'tabs\'");
      // One lookup serves both the field and the click binding, so the description names both.
      View filterView = finder.findRequiredView(source, R.id.add_filter, "field \'addFilter\' and method \'toFilterMode\'");
      activity.addFilter = (TextView)filterView;
      // The debouncing listener drops a click that comes right after another one, so a double tap
      // switches modes only once.
      filterView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            activity.toFilterMode();
         }
      });
      activity.indexFilter = (ImageView)finder.findRequiredView(source, R.id.index_filter, "field \'indexFilter\'");
      View tagView = finder.findRequiredView(source, R.id.add_tag_button, "field \'addTag\' and method \'toTagMode\'");
      activity.addTag = (TextView)tagView;
      tagView.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            activity.toTagMode();
         }
      });
      activity.indexTag = (ImageView)finder.findRequiredView(source, R.id.index_tag, "field \'indexTag\'");
      activity.tagTitle = (TextView)finder.findRequiredView(source, R.id.tag_title, "field \'tagTitle\'");
      activity.tagDesc = (TextView)finder.findRequiredView(source, R.id.tag_desc, "field \'tagDesc\'");
   }

   /**
    * Only the field references are cleared, and the click listeners stay attached to their views.
    */
   public void reset(PhotoEditActivity activity) {
      activity.toolbar = null;
      activity.mBox = null;
      activity.mCursor = null;
      activity.mImageView = null;
      activity.pager = null;
      activity.tabs = null;
      activity.addFilter = null;
      activity.indexFilter = null;
      activity.addTag = null;
      activity.indexTag = null;
      activity.tagTitle = null;
      activity.tagDesc = null;
   }
}
