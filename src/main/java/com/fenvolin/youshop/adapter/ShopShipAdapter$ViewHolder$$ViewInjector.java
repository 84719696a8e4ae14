package com.fenvolin.youshop.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

public class ShopShipAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<ShopShipAdapter$ViewHolder>
{
  /**
   * Binds the name and comment views by id. The quoted names identify the field when lookup fails.
   */
  public void inject(ButterKnife.Finder finder, ShopShipAdapter$ViewHolder holder, Object source)
  {
    holder.nameView = ((TextView)finder.findRequiredView(source, 2131427489, "field 'mName'"));
    holder.commentView = ((TextView)finder.findRequiredView(source, 2131428003, "field 'mComment'"));
  }

  public void reset(ShopShipAdapter$ViewHolder holder)
  {
    // Drops both view references.
    holder.nameView = null;
    holder.commentView = null;
  }
}
