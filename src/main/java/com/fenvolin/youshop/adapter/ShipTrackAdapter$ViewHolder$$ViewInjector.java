/*
 * Binds the six views of a tracking row to the holder's fields. inject looks up each id in the
 * source with findRequiredView and casts the result to TextView or ImageView. reset sets every
 * field back to null, so the holder no longer references the row's views.
 */
package com.fenvolin.youshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ShipTrackAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.adapter.ShipTrackAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.adapter.ShipTrackAdapter.ViewHolder target, Object source) {
    // A missing view makes findRequiredView fail, and the third argument only labels the field in
    // that failure message.
    target.date = (TextView) finder.findRequiredView(source, R.id.date, "field 'date'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.msg = (TextView) finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.line = (TextView) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.head = (ImageView) finder.findRequiredView(source, R.id.head, "field 'head'");
    target.tail = (ImageView) finder.findRequiredView(source, R.id.tail, "field 'tail'");
  }

  public void reset(com.fenvolin.youshop.adapter.ShipTrackAdapter.ViewHolder target) {
    target.date = null;
    target.time = null;
    target.msg = null;
    target.line = null;
    target.head = null;
    target.tail = null;
  }
}
