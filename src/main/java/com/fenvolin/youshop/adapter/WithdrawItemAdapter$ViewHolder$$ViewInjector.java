/*
 * Binds a withdrawal row's image, buyer name, time, price and status views by id into the holder,
 * and reset clears all five fields. The description strings passed to findRequiredView name the
 * field in ButterKnife's error when an id is missing.
 */
package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class WithdrawItemAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<WithdrawItemAdapter$ViewHolder>
{
  public void inject(ButterKnife.Finder finder, WithdrawItemAdapter$ViewHolder holder, Object source)
  {
    holder.image = ((ImageView)finder.findRequiredView(source, R.id.img, "field 'img'"));
    holder.name = ((TextView)finder.findRequiredView(source, R.id.name, "field 'name'"));
    holder.time = ((TextView)finder.findRequiredView(source, R.id.time, "field 'time'"));
    holder.price = ((TextView)finder.findRequiredView(source, R.id.price, "field 'price'"));
    holder.status = ((TextView)finder.findRequiredView(source, R.id.status, "field 'status'"));
  }

  public void reset(WithdrawItemAdapter$ViewHolder holder)
  {
    holder.image = null;
    holder.name = null;
    holder.time = null;
    holder.price = null;
    holder.status = null;
  }
}
