/*
 * Wires PlaceOrderActivity's view fields and click handlers to the views of its inflated layout.
 * ButterKnife.inject(this) in the activity's onCreate reaches inject after setContentView, so
 * every lookup runs against the checkout layout, and the activity reads these fields from then on.
 * Each clickable view gets a debounced listener that calls one activity method. reset clears the
 * same 30 fields that inject fills and leaves the listeners on the views.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import com.fenvolin.youshop.R;

public class PlaceOrderActivity$$ViewInjector implements butterknife.ButterKnife.Injector<PlaceOrderActivity> {
  /**
   * Looks up each view by id in source and casts it to its field's type, so a view of another type
   * at one of these ids fails here with a ClassCastException. The local view is reused for every
   * lookup; each listener captures target, not view, so the reuse does not change which method a
   * click reaches.
   */
  public void inject(final Finder finder, final PlaceOrderActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // in this method must exist in the layout; none of these bindings is optional.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.order_item_container, "field 'mOrderItemLayout'");
    target.orderItemLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.address_box, "field 'addressBox' and method 'editAddress'");
    target.addressBox = (LinearLayout) view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread after the first one. Its enabled flag is shared by all such listeners, so
    // one burst of taps fires at most one of these handlers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.editAddress();
        }
      });
    // addAddress is shown only when no address is loaded, and addressBox only when one is. Both
    // open the same web page and differ only in the edit flag they pass.
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddress'");
    target.addAddress = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.addAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.payment_box, "field 'paymentBox'");
    target.paymentBox = (LinearLayout) view;
    // The card row opens the page for adding a credit card; the activity makes this row visible
    // only for the card payment way.
    view = finder.findRequiredView(source, R.id.add_card, "field 'addCard' and method 'bindCard'");
    target.addCard = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.openAddCard();
        }
      });
    view = finder.findRequiredView(source, R.id.add_card_divider, "field 'addCardDivider'");
    target.addCardDivider = view;
    view = finder.findRequiredView(source, R.id.tw_check, "field 'twCheck'");
    target.twCheck = (ImageView) view;
    // The two tw payment rows switch the twCheck and twCheck1 images between them and set payWay.
    view = finder.findRequiredView(source, R.id.tw_card, "field 'twCard' and method 'onTwCreditCard'");
    target.twCard = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectTwCredit();
        }
      });
    view = finder.findRequiredView(source, R.id.tw_cod_box, "field 'twCodBox'");
    target.twCodBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tw_cod_check, "field 'twCodCheck'");
    target.twCodCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tw_cod_text, "field 'twCodText'");
    target.twCodText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tw_check1, "field 'twCheck1'");
    target.twCheck1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tw_atm, "field 'twATM' and method 'onTwATM'");
    target.twAtmBox = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectTwAtm();
        }
      });
    view = finder.findRequiredView(source, R.id.idr_box, "field 'idrBox'");
    target.idrBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.idr_credit_box, "field 'idrCreditBox' and method 'onIdrCredit'");
    target.idrCreditBox = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectIdrCredit();
        }
      });
    view = finder.findRequiredView(source, R.id.idr_check, "field 'idrCheck'");
    target.idrCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idr_check1, "field 'idrCheck1'");
    target.idrCheck1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.idr_check2, "field 'idrCheck2'");
    target.idrCheck2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progressBar = (CircularProgressBar) view;
    view = finder.findRequiredView(source, R.id.sub_total_view, "field 'mSubTotalView'");
    target.subTotalView = (TextView) view;
    view = finder.findRequiredView(source, R.id.ship_price_view, "field 'mShipPriceView'");
    target.shipPriceView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_total_view0, "field 'mOrderTotalView0'");
    target.orderTotalView0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_total_view1, "field 'mOrderTotalView1'");
    target.orderTotalView1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_note_view, "field 'mOrderNoteView'");
    target.orderNoteView = (EditText) view;
    view = finder.findRequiredView(source, R.id.order_scroll_view, "field 'mScrollView'");
    target.scrollView = (ScrollView) view;
    // The shipping row opens the shipment dialog, whose choice drives the totals and
    // applyShipmentType.
    view = finder.findRequiredView(source, R.id.layout_shipping, "field 'mLayoutShipping' and method 'toChooseShip'");
    target.shippingBox = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.showExpressDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.ship_view, "field 'mShipView'");
    target.shipView = (TextView) view;
    // The IDR ATM and offline rows get only a listener and no field, so reset has nothing to clear
    // for them. Their check images are idrCheck1 and idrCheck2.
    view = finder.findRequiredView(source, R.id.idr_atm, "method 'onIdrAtm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectIdrAtm();
        }
      });
    view = finder.findRequiredView(source, R.id.idr_offline, "method 'onIdrOffline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectIdrOffline();
        }
      });
    // The place-order button has no checks of its own; placeOrder checks the address, shipment and
    // card before sending.
    view = finder.findRequiredView(source, R.id.place_order, "method 'toPlaceOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.placeOrder();
        }
      });
  }

  /**
   * Nulls every field that inject assigned so the activity no longer refers to these views. The
   * listeners set in inject stay attached and still refer to target.
   */
  public void reset(PlaceOrderActivity target) {
    target.toolbar = null;
    target.orderItemLayout = null;
    target.addressBox = null;
    target.addAddress = null;
    target.addressName = null;
    target.addressDetail = null;
    target.paymentBox = null;
    target.addCard = null;
    target.addCardDivider = null;
    target.twCheck = null;
    target.twCard = null;
    target.twCodBox = null;
    target.twCodCheck = null;
    target.twCodText = null;
    target.twCheck1 = null;
    target.twAtmBox = null;
    target.idrBox = null;
    target.idrCreditBox = null;
    target.idrCheck = null;
    target.idrCheck1 = null;
    target.idrCheck2 = null;
    target.progressBar = null;
    target.subTotalView = null;
    target.shipPriceView = null;
    target.orderTotalView0 = null;
    target.orderTotalView1 = null;
    target.orderNoteView = null;
    target.scrollView = null;
    target.shippingBox = null;
    target.shipView = null;
  }
}
