/*
 * Binds the order detail screen's widgets into the fields of an OrderInfoActivity and wires six of
 * them to its click handlers. inject looks each view up by id in the given source, casts it to the
 * field's widget type and stores it. Some views are both stored and made clickable, and three are
 * clickable only. reset later clears the stored references. Every lookup is required, so the
 * layout in use must define all of these ids before inject runs.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.CircleImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

// Generated code from Butter Knife. Do not modify!
public class OrderInfoActivity$$ViewInjector implements butterknife.ButterKnife.Injector<OrderInfoActivity> {
  /**
   * Each findRequiredView call throws an exception carrying its quoted label when the id is
   * absent, so that label only shapes the error message. The cast after it throws
   * ClassCastException if the layout declares that id as another widget type. Because of this,
   * OrderInfoActivity.onCreate calls ButterKnife.inject only after setContentView has installed
   * the layout.
   */
  public void inject(Finder finder, final OrderInfoActivity target, Object source) {
    // A single local is reused for every lookup; after each step only the target field keeps the
    // reference.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progressBar = (CircularProgressBar) view;
    view = finder.findRequiredView(source, R.id.buyer_atm_notice_view, "field 'mBuyerAtmNoticeView'");
    target.atmNoticeView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatus'");
    target.orderStatusView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_ship_name, "field 'mOrderShipName'");
    target.shipNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_ship_address, "field 'mOrderShipAddress'");
    target.shipAddressView = (TextView) view;
    // The phone text view is both stored and made tappable: a tap calls showExitDialog, whose
    // contact sheet later reads this same view's text as the number to call, text or copy.
    view = finder.findRequiredView(source, R.id.order_ship_phone, "field 'mOrderShipPhone' and method 'doCallPhone'");
    target.shipPhoneView = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showExitDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.buyer_ship_status_view, "field 'mBuyerShipStatusView'");
    target.shipStatusView = (LinearLayout) view;
    // Tapping the shipping status line calls openShipTracking, which either shows a hint toast or
    // opens tracking, depending on the loaded order's express type.
    view = finder.findRequiredView(source, R.id.buyer_order_ship_status, "field 'mBuyerOrderShipStatus' and method 'toLookShipInfo'");
    target.shipStatusText = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openShipTracking();
        }
      });
    view = finder.findRequiredView(source, R.id.seller_message_view, "field 'mSellerMessageView'");
    target.sellerMessageView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.seller_message_to, "field 'mSellerMessageTo'");
    target.sellerMessageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.seller_order_mark_view, "field 'mSellerOrderMarkView'");
    target.sellerMarkContainer = (LinearLayout) view;
    // Tapping the seller mark text opens the note editor; the edited note comes back through
    // onActivityResult under NOTE_REQUEST_CODE.
    view = finder.findRequiredView(source, R.id.seller_mark, "field 'mSellerMark' and method 'toEditSellerMark'");
    target.sellerMarkView = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openOrderNote();
        }
      });
    view = finder.findRequiredView(source, R.id.order_good_container, "field 'mOrderGoodContainer'");
    target.goodsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ship_price, "field 'mShipPrice'");
    target.shipPriceView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_total_price, "field 'mTotalPrice'");
    target.totalPriceView = (TextView) view;
    view = finder.findRequiredView(source, R.id.buyer_message_view, "field 'mBuyerMessageView'");
    target.buyerMessageView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.buyer_message_to, "field 'mBuyerMessageTo'");
    target.buyerMessageText = (TextView) view;
    view = finder.findRequiredView(source, R.id.seller_info_view, "field 'mSellerInfoView'");
    target.sellerInfoView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.seller_icon, "field 'mSellerIcon'");
    target.sellerIcon = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.seller_name, "field 'mSellerName'");
    target.sellerNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'mOrderNum'");
    target.orderNumView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_time, "field 'mOrderTime'");
    target.orderTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_pay_time, "field 'mOrderPayTime'");
    target.orderPayTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_info_tw, "field 'mOrderInfoTW'");
    target.orderInfoTwView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pay_way_tip, "field 'mPayWayTip'");
    target.payWayTipView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_way_view, "field 'mPayWayView'");
    target.payWayView = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliver_way_tip, "field 'mDeliverWayTip'");
    target.deliverWayTipView = (TextView) view;
    view = finder.findRequiredView(source, R.id.deliver_way_view, "field 'mDeliverWayView'");
    target.deliverWayView = (TextView) view;
    // This view and the next two only receive click handlers; no field keeps them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.seller_shop_view, "method 'toEnterShop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openShopInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.call_seller_view, "method 'toCallSeller'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.callSeller();
        }
      });
    view = finder.findRequiredView(source, R.id.check_atm_code_view, "method 'toCheckATMCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openAtmPage();
        }
      });
  }

  /**
   * Nulls the same 29 fields that inject assigns, in the same order. It leaves the click listeners
   * attached, and those still refer to target.
   */
  public void reset(OrderInfoActivity target) {
    target.toolbar = null;
    target.progressBar = null;
    target.atmNoticeView = null;
    target.orderStatusView = null;
    target.shipNameView = null;
    target.shipAddressView = null;
    target.shipPhoneView = null;
    target.shipStatusView = null;
    target.shipStatusText = null;
    target.sellerMessageView = null;
    target.sellerMessageText = null;
    target.sellerMarkContainer = null;
    target.sellerMarkView = null;
    target.goodsContainer = null;
    target.shipPriceView = null;
    target.totalPriceView = null;
    target.buyerMessageView = null;
    target.buyerMessageText = null;
    target.sellerInfoView = null;
    target.sellerIcon = null;
    target.sellerNameView = null;
    target.orderNumView = null;
    target.orderTimeView = null;
    target.orderPayTimeView = null;
    target.orderInfoTwView = null;
    target.payWayTipView = null;
    target.payWayView = null;
    target.deliverWayTipView = null;
    target.deliverWayView = null;
  }
}
