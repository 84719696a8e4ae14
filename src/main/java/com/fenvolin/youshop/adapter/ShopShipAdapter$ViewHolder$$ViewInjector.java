/*
 * Binds a shipping-option row. inject looks up the name and comment text views by id and stores
 * them in the holder, and reset clears both fields.
 */
package com.fenvolin.youshop.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ShopShipAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<ShopShipAdapter$ViewHolder>
{
  public void inject(ButterKnife.Finder finder, ShopShipAdapter$ViewHolder holder, Object source)
  {
    holder.nameView = ((TextView)finder.findRequiredView(source, R.id.name_view, "field 'mName'"));
    holder.commentView = ((TextView)finder.findRequiredView(source, R.id.comment_view, "field 'mComment'"));
  }

  public void reset(ShopShipAdapter$ViewHolder holder)
  {
    holder.nameView = null;
    holder.commentView = null;
  }
}
