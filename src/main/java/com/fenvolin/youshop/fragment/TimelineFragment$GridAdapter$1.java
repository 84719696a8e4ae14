/*
 * Opens the shop page of the seller behind a timeline row when the shop logo is tapped. It passes
 * the seller's id from the item's seller_info object and marks the origin as goods.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.view.View;

import com.fenvolin.youshop.activity.ShopinfoActivity;

import org.json.simple.JSONObject;

class TimelineFragment$GridAdapter$1
  implements View.OnClickListener
{
  final TimelineFragment$GridAdapter adapter;
  final JSONObject item;
  
  TimelineFragment$GridAdapter$1(TimelineFragment$GridAdapter adapter, JSONObject item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // The item reference captured at bind time is used, so the tap follows the item the row showed
    // when it was bound.
    JSONObject seller = (JSONObject) item.get("seller_info");
    Intent intent = new Intent();
    intent.setClass(adapter.timelineFragment.getActivity(), ShopinfoActivity.class);
    intent.putExtra("seller_id", (String) seller.get("id"));
    intent.putExtra("from", "goods");
    adapter.timelineFragment.getActivity().startActivity(intent);
  }
}
