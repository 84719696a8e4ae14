/*
 * Handles a tap on one of a row's thumbnails by opening the detail page for the row position
 * captured when the row was bound.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

class TimelineFragment$GridAdapter$3
  implements View.OnClickListener
{
  final TimelineFragment$GridAdapter adapter;
  final int position;
  
  TimelineFragment$GridAdapter$3(TimelineFragment$GridAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public void onClick(View view)
  {
    adapter.timelineFragment.openGoodInfo(view, position);
  }
}
