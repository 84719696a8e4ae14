/*
 * Binds the TagView anchor image and tag text by id within source. Both views are required; reset
 * clears only the two fields.
 */
package com.fenvolin.youshop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class TagView$$ViewInjector implements ButterKnife.Injector<TagView> {
  public void inject(final ButterKnife.Finder finder, final TagView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.anchor_image, "field 'mAnchor'");
    target.anchorImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.tagText = (TextView) view;
  }

  public void reset(TagView target) {
    target.anchorImage = null;
    target.tagText = null;
  }
}
