/*
 * Keeps the fragment's favourite-shop lists in step with SHOP_COLLECT_CHANGE broadcasts, such as
 * those sent by NewMeFragment.sendShopCollectChange. An is_collect of "0" moves the matching shop
 * from favShops to the end of unfavShops, and any other value moves it from unfavShops to the
 * front of favShops. Only the first match moves, and an id missing from the source list changes
 * nothing. The empty view and shopAdapter are then refreshed; an exception, such as a null action
 * or a missing is_collect extra, is swallowed.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvolin.youshop.model.SellerInfo;
import com.fenvolin.youshop.util.Timber;

class NewMeFragment$3 extends BroadcastReceiver {
    final NewMeFragment fragment;

    NewMeFragment$3(NewMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.log("onReceive " + action);
        try {
            if (action.equals("com.fenvolin.youshop.action.SHOP_COLLECT_CHANGE")) {
                String shopId = intent.getStringExtra("shop_id");
                String is_collect = intent.getStringExtra("is_collect");
                Timber.log("onReceive " + shopId + " " + is_collect);
                // Move the shop between the collected and uncollected lists
                if (is_collect.equals("0")) {
                    int i = 0;
                    while (i < this.fragment.favShops.size()) {
                        SellerInfo sellerInfo = this.fragment.favShops.get(i);
                        if (TextUtils.equals(shopId, sellerInfo.getId())) {
                            this.fragment.favShops.remove(i);
                            this.fragment.unfavShops.add(sellerInfo);
                            break;
                        }
                        i++;
                    }
                } else {
                    int i = 0;
                    while (i < this.fragment.unfavShops.size()) {
                        SellerInfo sellerInfo2 = this.fragment.unfavShops.get(i);
                        if (TextUtils.equals(shopId, sellerInfo2.getId())) {
                            // Inserting at index 0 puts a shop that was collected again at the top
                            // of the list.
                            this.fragment.favShops.add(0, sellerInfo2);
                            this.fragment.unfavShops.remove(i);
                            break;
                        }
                        i++;
                    }
                }
                // Visibility follows favShops even when no shop was moved.
                if (this.fragment.favShops.size() == 0) {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.emptyView.setVisibility(View.GONE);
                }
                this.fragment.shopAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
