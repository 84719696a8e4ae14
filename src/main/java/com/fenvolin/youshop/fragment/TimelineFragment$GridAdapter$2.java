/*
 * Opens the shop page of the seller behind a timeline row when the shop name is tapped. It sends
 * the same seller_id and from extras as the logo listener, taken from the item's seller_info
 * object.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.view.View;

import com.fenvolin.youshop.activity.ShopinfoActivity;

import org.json.simple.JSONObject;

class TimelineFragment$GridAdapter$2
  implements View.OnClickListener
{
  final TimelineFragment$GridAdapter adapter;
  final JSONObject item;
  
  TimelineFragment$GridAdapter$2(TimelineFragment$GridAdapter adapter, JSONObject item)
  {
    this.adapter = adapter;
    this.item = item;
  }
  
  @Override
  public void onClick(View view)
  {
    // A missing seller_info or a non-string id throws here, before any activity starts.
    JSONObject seller = (JSONObject) item.get("seller_info");
    Intent intent = new Intent();
    intent.setClass(adapter.timelineFragment.getActivity(), ShopinfoActivity.class);
    intent.putExtra("seller_id", (String) seller.get("id"));
    intent.putExtra("from", "goods");
    adapter.timelineFragment.getActivity().startActivity(intent);
  }
}
