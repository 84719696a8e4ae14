package com.fenvolin.youshop.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

public class ShopShipAdapter$ViewHolder$$ViewInjector
{
  /**
   * Binds the name and comment views by id. The quoted names identify the field when lookup fails.
   */
  public static void inject(ButterKnife.Finder finder, ShopShipAdapter$ViewHolder holder, Object source)
  {
    holder.nameView = ((TextView)finder.a(source, 2131427489, "field 'mName'"));
    holder.commentView = ((TextView)finder.a(source, 2131428003, "field 'mComment'"));
  }

  public static void reset(ShopShipAdapter$ViewHolder holder)
  {
    // Drops both view references.
    holder.nameView = null;
    holder.commentView = null;
  }
}
