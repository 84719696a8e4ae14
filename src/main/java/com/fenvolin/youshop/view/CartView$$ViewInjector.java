/*
 * Binds CartView's imageView and countView to the cart_image and cart_count views found in the
 * source, and reset nulls both fields again. findRequiredView fails with an error naming the
 * quoted field when an id is missing.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class CartView$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.CartView> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.CartView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_image, "field 'mImageView'");
    target.imageView = (android.widget.ImageView)view;
    view = finder.findRequiredView(source, R.id.cart_count, "field 'mCountView'");
    target.countView = (android.widget.TextView)view;
  }

  public void reset(com.fenvolin.youshop.view.CartView target) {
    target.imageView = null;
    target.countView = null;
  }
}
