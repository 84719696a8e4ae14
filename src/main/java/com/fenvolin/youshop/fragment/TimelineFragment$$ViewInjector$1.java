/*
 * Forwards a tap on a timeline list row to TimelineFragment.openGoodInfo, passing the tapped row
 * view and its position so that item's detail page opens.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.AdapterView;

final class TimelineFragment$$ViewInjector$1 implements AdapterView.OnItemClickListener {
  final TimelineFragment target;

  TimelineFragment$$ViewInjector$1(TimelineFragment target) {
    this.target = target;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    target.openGoodInfo(view, position);
  }
}
