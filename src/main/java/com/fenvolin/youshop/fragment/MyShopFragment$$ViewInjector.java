/*
 * Binds MyShopFragment to its inflated layout. inject looks up each view id inside source through
 * the Finder, stores seven of the views in the fragment's fields, and attaches click listeners
 * that call the fragment's navigation methods. reset nulls those seven fields again. inject must
 * run after the layout exists, because every lookup is required. reset touches only the fields, so
 * the listeners stay attached to the views.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.MainItemView;

public class MyShopFragment$$ViewInjector implements butterknife.ButterKnife.Injector<MyShopFragment> {
  public void inject(Finder finder, final MyShopFragment target, Object source) {
    View view;
    // findRequiredView throws an exception that names the quoted description when the id is
    // missing from source. A layout lacking any of these ids therefore stops injection at that
    // point, and the description string only feeds that message.
    view = finder.findRequiredView(source, R.id.shop_signature_view, "field 'mSignatureView'");
    target.signatureView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_icon_view, "field 'mIconView'");
    target.iconView = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.shop_name_view, "field 'mNameView'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.onlinepayout_layout, "field 'mTableOnlineLayout'");
    target.tableOnlineLayout = (TableLayout) view;
    view = finder.findRequiredView(source, R.id.nononlinepayout_Layout, "field 'mTableNoOnlineLayout'");
    target.tableNoOnlineLayout = (TableLayout) view;
    // This view is both stored and clickable. Its listener and the one on notsend_order_view1 both
    // call openOrderManagement, so the two order items behave alike.
    view = finder.findRequiredView(source, R.id.notsend_order_view, "field 'mOrderItemView' and method 'toOrderManagement'");
    target.orderItemView = (MainItemView) view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap starts one screen rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openOrderManagement();
        }
      });
    view = finder.findRequiredView(source, R.id.notsend_order_view1, "field 'mOrderItemView1' and method 'toOrderManagement'");
    target.secondOrderItemView = (MainItemView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openOrderManagement();
        }
      });
    // From here on the views are only wired for clicks and not stored, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.shop_view, "method 'toShop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openShopInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.shop_share_view, "method 'toShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showOperateDialog();
        }
      });
    // Several ids come in pairs that route to the same fragment method: notsend and onlineorder,
    // nonativesales and noonlinesales, the native and online customer ids, and the native and
    // online shop ids. Either id of a pair triggers the same action.
    view = finder.findRequiredView(source, R.id.notsend_order_product, "method 'toMyListings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openMyListings();
        }
      });
    view = finder.findRequiredView(source, R.id.onlineorder_product, "method 'toMyListings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openMyListings();
        }
      });
    // A click here runs openShareWebView, which builds a web page URL from the stored session
    // values.
    view = finder.findRequiredView(source, R.id.nativeorder_product, "method 'toPaymentManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openShareWebView();
        }
      });
    view = finder.findRequiredView(source, R.id.nonativesales_product, "method 'toStatisticalManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openStatisticalManager();
        }
      });
    view = finder.findRequiredView(source, R.id.noonlinesales_product, "method 'toStatisticalManager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openStatisticalManager();
        }
      });
    view = finder.findRequiredView(source, R.id.nativecustomer_product, "method 'toCustomers'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openCustomers();
        }
      });
    view = finder.findRequiredView(source, R.id.onlinecustomer_product, "method 'toCustomers'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openCustomers();
        }
      });
    view = finder.findRequiredView(source, R.id.nativeshop_product, "method 'toShopSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openShopSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.onlineshop_product, "method 'toShopSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openShopSettings();
        }
      });
    // nativesell_product is the only id bound to openAddGoods; no second id shares this action.
    view = finder.findRequiredView(source, R.id.nativesell_product, "method 'toSell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.openAddGoods();
        }
      });
  }

  /**
   * Clears the seven references that inject stored, so the fragment keeps no views after this
   * runs. It does not remove the click listeners, and the fields must not be used again until the
   * next inject.
   */
  public void reset(MyShopFragment target) {
    target.signatureView = null;
    target.iconView = null;
    target.nameView = null;
    target.tableOnlineLayout = null;
    target.tableNoOnlineLayout = null;
    target.orderItemView = null;
    target.secondOrderItemView = null;
  }
}
