package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WithdrawItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<WithdrawItemAdapter$ViewHolder>
{
  public void inject(ButterKnife.Finder finder, WithdrawItemAdapter$ViewHolder holder, Object source)
  {
    // Binds the five views by id. Each quoted name identifies its field when lookup fails.
    holder.image = ((ImageView)finder.findRequiredView(source, 2131428267, "field 'img'"));
    holder.name = ((TextView)finder.findRequiredView(source, 2131428189, "field 'name'"));
    holder.time = ((TextView)finder.findRequiredView(source, 2131428249, "field 'time'"));
    holder.price = ((TextView)finder.findRequiredView(source, 2131428266, "field 'price'"));
    holder.status = ((TextView)finder.findRequiredView(source, 2131428268, "field 'status'"));
  }

  public void reset(WithdrawItemAdapter$ViewHolder holder)
  {
    // Drops every view reference so the holder keeps none.
    holder.image = null;
    holder.name = null;
    holder.time = null;
    holder.price = null;
    holder.status = null;
  }
}
