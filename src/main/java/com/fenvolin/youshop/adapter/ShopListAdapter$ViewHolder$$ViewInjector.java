/*
 * Binds the three views of a shop list row to a ShopListAdapter$ViewHolder. inject looks up the
 * icon, name and description views by id in the source and stores them in the holder's fields, and
 * reset sets those same fields back to null.
 */
package com.fenvolin.youshop.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.R;

public class ShopListAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<ShopListAdapter$ViewHolder>
{
  public void inject(ButterKnife.Finder finder, ShopListAdapter$ViewHolder holder, Object source)
  {
    holder.icon = ((CircleImageView)finder.findRequiredView(source, R.id.icon, "field 'icon'"));
    holder.name = ((TextView)finder.findRequiredView(source, R.id.name, "field 'name'"));
    holder.desc = ((TextView)finder.findRequiredView(source, R.id.desc, "field 'desc'"));
  }

  public void reset(ShopListAdapter$ViewHolder holder)
  {
    holder.icon = null;
    holder.name = null;
    holder.desc = null;
  }
}
