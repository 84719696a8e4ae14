package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WithdrawItemAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, WithdrawItemAdapter$ViewHolder holder, Object source)
  {
    // Binds the five views by id. Each quoted name identifies its field when lookup fails.
    holder.image = ((ImageView)finder.a(source, 2131428267, "field 'img'"));
    holder.name = ((TextView)finder.a(source, 2131428189, "field 'name'"));
    holder.time = ((TextView)finder.a(source, 2131428249, "field 'time'"));
    holder.price = ((TextView)finder.a(source, 2131428266, "field 'price'"));
    holder.status = ((TextView)finder.a(source, 2131428268, "field 'status'"));
  }

  public static void reset(WithdrawItemAdapter$ViewHolder holder)
  {
    // Drops every view reference so the holder keeps none.
    holder.image = null;
    holder.name = null;
    holder.time = null;
    holder.price = null;
    holder.status = null;
  }
}
