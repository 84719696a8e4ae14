/*
 * Fills and clears the five view fields of a cart seller row holder through ButterKnife's Finder.
 * inject looks up each view by resource id in the given source and casts it to the field's type,
 * and reset sets the same five fields back to null so the holder stops referencing those views.
 */
package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;

import butterknife.ButterKnife;

public class CartInfoAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<CartInfoAdapter.ViewHolder> {
  /**
   * findRequiredView fails when an id is absent from the source. The quoted field names are used
   * only in that failure message and differ from the holder's actual field names.
   */
  public void inject(ButterKnife.Finder finder, final CartInfoAdapter.ViewHolder target, Object source) {
    target.nameView = (TextView)finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.goodItemView = (LinearLayout)finder.findRequiredView(source, R.id.item_goods, "field 'mGoodItemView'");
    target.subTotalView = (TextView)finder.findRequiredView(source, R.id.total_price, "field 'mSubTotalView'");
    target.parentCheckBox = (ImageView)finder.findRequiredView(source, R.id.parent_checked, "field 'mParentCheckBox'");
    target.checkOut = (TextView)finder.findRequiredView(source, R.id.check_out, "field 'mCheckOut'");
  }

  public void reset(CartInfoAdapter.ViewHolder target) {
    target.nameView = null;
    target.goodItemView = null;
    target.subTotalView = null;
    target.parentCheckBox = null;
    target.checkOut = null;
  }
}
