/*
 * Shows one order's details, either for the seller or for the buyer, and lets the seller change
 * it. onCreate fills the views, builds the contact and operate dialogs, reads the order id and
 * role from the intent and starts request task 1. Replies arrive in onRequestSuccess or
 * onRequestError keyed by task id: 1 is the load, and 5, 6 and 7 are operations chosen in
 * OrderOperateDialog. The state shared across these paths is orderInfo, orderId and isSeller.
 * orderInfo stays null until task 1 succeeds, so the click handlers that read it wrap their work
 * in try/catch.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.OrderInfo;
import com.fenvolin.youshop.model.OrderInfoItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.CancelOrderRequest;
import com.fenvolin.youshop.request.GetBuyerOrderInfoByIdRequest;
import com.fenvolin.youshop.request.GetOrderInfoByIdRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateOrderStatusRequest;
import com.fenvolin.youshop.request.UpdateShipStatusRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.util.TimeUtil;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.OrderOperateDialog;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppressing NewApi lint covers the android.content.ClipboardManager use, which only runs behind
 * a runtime SDK_INT check.
 */
@SuppressLint("NewApi")
public class OrderInfoActivity extends BaseActivity implements OrderOperateDialog.OnOrderOperateListener {

    /**
     * These view fields are assigned by the injector's inject call in onCreate and stay null
     * before it.
     */
    Toolbar toolbar;

    CircularProgressBar progressBar;

    /**
     * Made visible only for a buyer whose order carries a non-empty ATM URL.
     */
    LinearLayout atmNoticeView;

    TextView orderStatusView;

    TextView shipNameView;

    TextView shipAddressView;

    TextView shipPhoneView;

    /**
     * Made visible for both roles on every bind; for a seller it is then hidden only when the
     * express type is "0".
     */
    LinearLayout shipStatusView;

    TextView shipStatusText;

    LinearLayout sellerMessageView;

    TextView sellerMessageText;

    LinearLayout sellerMarkContainer;

    TextView sellerMarkView;

    LinearLayout goodsContainer;

    TextView shipPriceView;

    TextView totalPriceView;

    LinearLayout buyerMessageView;

    TextView buyerMessageText;

    LinearLayout sellerInfoView;

    CircleImageView sellerIcon;

    TextView sellerNameView;

    TextView orderNumView;

    TextView orderTimeView;

    TextView orderPayTimeView;

    /**
     * Shown, together with the four pay and delivery views below it, only when the order's country
     * code equals "886".
     */
    LinearLayout orderInfoTwView;

    TextView payWayTipView;

    TextView payWayView;

    TextView deliverWayTipView;

    TextView deliverWayView;

    /**
     * Two distinct request codes let onActivityResult tell the note editor's result apart from
     * SendActivity's.
     */
    public static int NOTE_REQUEST_CODE = 1000;
    public static int REFRESH_REQUEST_CODE = 1001;

    /**
     * Null until the first task 1 reply is bound, and replaced by each later reload.
     */
    OrderInfo orderInfo = null;
    /**
     * Comes from the "orderID" extra and is reused by every reload and every operate request.
     */
    String orderId;
    /**
     * Defaults to true when the extra is missing. It selects the load request class and its
     * arguments, the branch taken in bindOrderInfo, and whether the edit menu item is visible.
     */
    boolean isSeller;

    /**
     * Created in onCreate; it reports the seller's choice back through onUpdateNote, onMarkPaid,
     * onMarkShipped and onSend.
     */
    OrderOperateDialog operateDialog;
    Dialog contactDialog;

    MenuItem editMenuItem;
    String userId;

    /**
     * Uses result as the message only when it is a String. A null result, a non-String object or
     * an empty string all fall back to operate_failed; for example, an mObj of null fails
     * instanceof, leaving msg as "", so the fallback is shown.
     */
    private void showToast(Object result) {
        String msg = "";
        if(result instanceof String)
            msg = (String)result;

        if (TextUtils.isEmpty(msg)){
            msg = AppUtil.getString2(R.string.operate_failed);
        }
        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
    }

    private void loadOrderInfo(String orderId) {
        // Message what 1 makes the reply arrive as taskId 1 in onRequestSuccess or onRequestError.
        Message msg = requestHandler.obtainMessage(1);
        Map<String, String> args = new HashMap<String, String>();

        //增加参数
        args.put("orderID", orderId);
        args.put("lang", LocaleUtil.getLanguage());

        // The same id is sent under both "orderID" and "order_id".
        args.put("order_id", orderId);
        if (!isSeller) {
            // Buyer loads add the stored buyer id, which defaults to "", and the uss value from
            // DataManager.
            args.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id",""));
            args.put("uss", DataManager.getInstance().getUss());
        }
        (isSeller?new GetOrderInfoByIdRequest(this, args, msg):new GetBuyerOrderInfoByIdRequest(this,args,msg)).execute();
    }

    /**
     * Builds a full-width dialog anchored to the bottom edge. Its call, SMS and copy rows each
     * read shipPhoneView's trimmed text at tap time, so they act on whatever bindOrderInfo last
     * wrote there, and each row dismisses the dialog afterwards.
     */
    private void initContactDialog() {
        contactDialog = new Dialog(this, R.style.dialog);
        contactDialog.setContentView(R.layout.dialog_contact_layout);

        contactDialog.getWindow().setWindowAnimations(R.style.dialog_menu_animation);
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactDialog.setCanceledOnTouchOutside(true);
        contactDialog.findViewById(R.id.call_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + shipPhoneView.getText().toString().trim());
                // ACTION_CALL starts the call directly rather than opening the dialer, which needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                OrderInfoActivity.this.startActivity(intent);
                contactDialog.dismiss();
            }
        });
        contactDialog.findViewById(R.id.sms_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("smsto:" + shipPhoneView.getText().toString().trim());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                OrderInfoActivity.this.startActivity(intent);
                contactDialog.dismiss();
            }
        });
        contactDialog.findViewById(R.id.copy_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only android.text.ClipboardManager exists, and the android.content
                // version is used from API 11 on.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager cb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cb.setText(shipPhoneView.getText().toString().trim());
                } else {
                    android.content.ClipboardManager cb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cb.setText(shipPhoneView.getText().toString().trim());
                }
                Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.copy_ok),Toast.LENGTH_SHORT).show();
                contactDialog.dismiss();
            }
        });
        contactDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
    }

    /**
     * Requires orderInfo to be non-null. Role-specific sections come first, followed by the fields
     * shared by both roles and the goods list. Optional sections are switched to VISIBLE only when
     * they have content.
     */
    private void bindOrderInfo() {
        if(isSeller) {
            if (!TextUtils.isEmpty(orderInfo.getNote())) {
                sellerMessageView.setVisibility(View.VISIBLE);
                sellerMessageText.setText(orderInfo.getNote());
            }
            if (!TextUtils.isEmpty(orderInfo.getExpress_note())) {
                sellerMarkContainer.setVisibility(View.VISIBLE);
                sellerMarkView.setText(orderInfo.getExpress_note());
            }

            // Shown first so that only the express type "0" branch below can hide it.
            shipStatusView.setVisibility(View.VISIBLE);
            // The branches are tried in order. "0" hides the row, "4294967295" shows
            // buyer_ship_info, and otherwise an empty ship-info tag shows see_status while a
            // non-empty tag is shown as is. An empty express type matches none of them and leaves
            // the text untouched. For example, type "3" with tag "" shows see_status.
            if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "0")) {
                shipStatusView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "4294967295")) {
                shipStatusText.setText(getString(R.string.buyer_ship_info));
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.isEmpty(orderInfo.getOrderShipInfo().getTag())) {
                shipStatusText.setText(getString(R.string.see_status));
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && !TextUtils.isEmpty(orderInfo.getOrderShipInfo().getTag())) {
                shipStatusText.setText(orderInfo.getOrderShipInfo().getTag());
            }
        } else {
            if(!TextUtils.isEmpty(orderInfo.getAtmUrl())){
                atmNoticeView.setVisibility(View.VISIBLE);
            }
            //买家版快递信息
            shipStatusView.setVisibility(View.VISIBLE);
            // Same ladder as the seller's, except that type "0" shows wait_seller_ship instead of
            // hiding the row.
            if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "0")) {
                shipStatusText.setText(getString(R.string.wait_seller_ship));
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "4294967295")) {
                shipStatusText.setText(getString(R.string.buyer_ship_info));
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.isEmpty(orderInfo.getOrderShipInfo().getTag())) {
                shipStatusText.setText(getString(R.string.see_status));
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && !TextUtils.isEmpty(orderInfo.getOrderShipInfo().getTag())) {
                shipStatusText.setText(orderInfo.getOrderShipInfo().getTag());
            }
            if (!TextUtils.isEmpty(orderInfo.getNote())) {
                buyerMessageView.setVisibility(View.VISIBLE);
                buyerMessageText.setText(orderInfo.getNote());
            }

            sellerInfoView.setVisibility(View.VISIBLE);
            // Picasso loads the seller logo asynchronously into the round image view.
            Picasso.with(this).load(orderInfo.getSellerInfo().getLogo()).into(sellerIcon);
            sellerNameView.setText(orderInfo.getSellerInfo().getShopName());
        }
        // The status line joins the order and shipping descriptions with " & ".
        orderStatusView.setText(orderInfo.getOrder_status_desc() + " & " + orderInfo.getShip_status_desc());

        shipNameView.setText(orderInfo.getBuyerInfo().getName());
        shipAddressView.setText(orderInfo.getBuyerInfo().getAddress());
        shipPhoneView.setText(orderInfo.getBuyerInfo().getTelephone());


        // Cleared first so that a reload after tasks 6 or 7, or a refresh result, rebuilds the
        // goods rows instead of adding duplicates.
        goodsContainer.removeAllViews();
        for (int i = 0; i < orderInfo.getItems().size(); i++) {
            final OrderInfoItem item = orderInfo.getItems().get(i);

            View goodsItemView = LayoutInflater.from(this).inflate(R.layout.order_goods_item_layout, null);

            TextView product_title=(TextView)goodsItemView.findViewById(R.id.product_title);
            TextView num_title=(TextView)goodsItemView.findViewById(R.id.number);
            TextView cost_title=(TextView)goodsItemView.findViewById(R.id.cost);
            LinearLayout sku_container= (LinearLayout) goodsItemView.findViewById(R.id.sku_container);
            ImageView imageView = (ImageView) goodsItemView.findViewById(R.id.img);
            TextView titleView = (TextView) goodsItemView.findViewById(R.id.title);
            TextView counterView = (TextView) goodsItemView.findViewById(R.id.counter);
            TextView skuView = (TextView) goodsItemView.findViewById(R.id.sku);
            TextView priceView = (TextView) goodsItemView.findViewById(R.id.price);

            product_title.setText(getString(R.string.order_good_title) + ":");
            num_title.setText(getString(R.string.order_goods_num) + ":");
            cost_title.setText(getString(R.string.order_goods_cost) + ":");

            if(!TextUtils.isEmpty(item.getItem_sku_title())){
                sku_container.setVisibility(View.VISIBLE);
                skuView.setText(item.getItem_sku_title());
            }
            String img = item.getImg();
            // An empty image string is turned into null because Picasso rejects an empty path with
            // an exception, while a null path just leaves the image unloaded.
            Picasso.with(this).load(TextUtils.isEmpty(img) ? null : img).into(imageView);
            titleView.setText(item.getName());
            counterView.setText(item.getQuantity());
            // A price is the seller's currency symbol, the spacing chosen for its ISO code, and
            // the amount formatted for that code.
            priceView.setText(orderInfo.getSellerInfo().getCurrency() + AppUtil.getCurrencySpacing(orderInfo.getSellerInfo().getCurrency_iso()) + AppUtil.formatPrice(item.getPrice(),
                    orderInfo.getSellerInfo().getCurrency_iso()));

            // The last row hides its bottom_line, so the list ends without a trailing divider.
            if (i == (orderInfo.getItems().size() - 1)) {
                goodsItemView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
            // The click captures this row's final item and opens GoodInfoActivity with its item
            // id, sku type and the order's seller id.
            goodsItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrderInfoActivity.this, GoodInfoActivity.class);
                    intent.putExtra("itemId", item.getItem_id());
                    intent.putExtra("sellerId", orderInfo.getSeller_id());
                    intent.putExtra("skuType", item.getSkuType());
                    startActivity(intent);
                }
            });
            goodsContainer.addView(goodsItemView);
        }
        // Shipping fee and final total use the same currency composition as each item row.
        shipPriceView.setText(orderInfo.getSellerInfo().getCurrency() + AppUtil.getCurrencySpacing(orderInfo.getSellerInfo().getCurrency_iso()) + AppUtil.formatPrice(orderInfo.getExpress_fee(), orderInfo.getSellerInfo().getCurrency_iso()));
        totalPriceView.setText(orderInfo.getSellerInfo().getCurrency() + AppUtil.getCurrencySpacing(orderInfo.getSellerInfo().getCurrency_iso()) + AppUtil.formatPrice(orderInfo.getFinalTotal(), orderInfo.getSellerInfo().getCurrency_iso()));

        orderNumView.setText(orderInfo.getOrderID());
        orderTimeView.setText(TimeUtil.formatDateTime(orderInfo.getTime()));
        orderPayTimeView.setText(TimeUtil.formatDateTime(orderInfo.getPay_time()));

        if (TextUtils.equals(orderInfo.getCountryCode(), "886")) {
            orderInfoTwView.setVisibility(View.VISIBLE);
            payWayTipView.setText(getString(R.string.order_pay_way) + ":");
            payWayView.setText(orderInfo.getPaySetting());
            deliverWayTipView.setText(getString(R.string.order_delivery_way) + ":");
            deliverWayView.setText(orderInfo.getExpressSetting());
        }
    }

    /**
     * Opens the phone contact sheet only if it is not already showing, so repeated taps don't
     * stack it.
     */
    void showExitDialog() {
        if (!contactDialog.isShowing()) {
            contactDialog.show();
        }
    }

    /**
     * Only a failed load, task 1, swaps the spinner for the empty view; all task ids then go on to
     * the base handling.
     */
    @Override
    protected void onRequestError(int taskId, ResponseError error) {
        if (taskId == 1) {
            progressBar.setVisibility(View.GONE);
            showEmptyView();
        }
        super.onRequestError(taskId, error);

    }

    /**
     * Task 1 binds the loaded order. Tasks 5, 6 and 7 treat an mStatusCode of "0" as success and
     * otherwise toast mObj through showToast. Any exception, such as a failed cast or a null field
     * inside bindOrderInfo, skips super and, for task 1, shows the empty view.
     */
    @Override
    protected void onRequestSuccess(int taskId, Object obj) {
        try {
            ResultModel model = (ResultModel) obj;

            if (taskId == 1) {
                progressBar.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                // For task 1 the payload in mObj is the OrderInfo to display.
                orderInfo = (OrderInfo) model.mObj;
                bindOrderInfo();
            } else if (taskId == 5) {
                if (!model.mStatusCode.equals("0")){
                    showToast(model.mObj);
                }else{
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.order_note_success), Toast.LENGTH_SHORT).show();

                    loadOrderInfo(orderId);
                    // The static needRefresh flag tells OrderActivity to reload its list; this
                    // screen then closes.
                    OrderActivity.needRefresh = true;
                    finish();
                }
            } else if (taskId == 6) {
                if (!model.mStatusCode.equals("0")){
                    showToast(model.mObj);
                }else{
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.order_check_paid_success), Toast.LENGTH_SHORT).show();

                    // Unlike task 5, the mark-paid and mark-shipped replies keep the screen open
                    // and reload it to show the new status.
                    loadOrderInfo(orderId);
                    OrderActivity.needRefresh = true;
                }
            } else if (taskId == 7) {
                if (!model.mStatusCode.equals("0")){
                    showToast(model.mObj);
                }else{
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.order_check_shipped_success), Toast.LENGTH_SHORT).show();
                    loadOrderInfo(orderId);
                    OrderActivity.needRefresh = true;
                }
            }
            super.onRequestSuccess(taskId, obj);

        } catch (Exception e) {
            e.printStackTrace();
            if (taskId == 1) {
                progressBar.setVisibility(View.GONE);
                showEmptyView();
            }
        }
    }

    /**
     * Follows the same express-type order as bindOrderInfo. Tracking opens only when the express
     * number is non-empty; for example, type "2" with an empty number does nothing. An exception,
     * such as orderInfo still being null before the load, is caught and printed.
     */
    void openShipTracking() {
        try {
            if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "0")) {
                Toast.makeText(this, getString(R.string.wait_seller_ship_hint), Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && TextUtils.equals(orderInfo.getExpressType(), "4294967295")) {
                Toast.makeText(this, getString(R.string.buyer_ship_info_hint), Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(orderInfo.getExpressType()) && !TextUtils.isEmpty(orderInfo.getExpress_no())) {
                Intent intent = new Intent(getApplicationContext(), ShipTrackingActivity.class);
                intent.putExtra("track_no", orderInfo.getExpress_no());
                intent.putExtra("type", orderInfo.getExpressType());
                intent.putExtra("track_name", orderInfo.getExpress());
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the current note and order id to the editor; the saved note returns as the "note"
     * extra under NOTE_REQUEST_CODE.
     */
    void openOrderNote() {
        try {
            Intent intent = new Intent(this, OrderNoteActivity.class);
            intent.putExtra("note", orderInfo.getExpress_note());
            intent.putExtra("orderID", orderInfo.getOrderID());
            startActivityForResult(intent, NOTE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The "from" extra tells ShopinfoActivity it was opened from an order.
     */
    void openShopInfo() {
        try {
            Intent intent = new Intent(this, ShopinfoActivity.class);
            intent.putExtra("from", "order");
            intent.putExtra("seller_id", orderInfo.getSeller_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void callSeller() {
        try {
            // A null seller telephone throws on trim, and the catch below absorbs that exception.
            Uri uri = Uri.parse("tel:" + orderInfo.getSellerInfo().getTelephone().trim());
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the dialog the current order before showing it; it is reached only from the edit menu
     * when isSeller is true.
     */
    void showOperateDialog() {
        operateDialog.setOrderInfo(orderInfo);
        operateDialog.show();
    }

    /**
     * Reads orderInfo without a guard, so it relies on task 1 having already succeeded.
     */
    void openAtmPage(){
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url",orderInfo.getAtmUrl());
        intent.putExtra("title", getString(R.string.atm_page_title));
        startActivity(intent);
    }

    @Override
    public void onUpdateNote() {
        // Posts CancelOrderRequest with only order_id. Its reply is task 5, which on status "0"
        // flags the order list for refresh and closes this screen.
        Message msg = requestHandler.obtainMessage(5);
        Map<String, String> args = new HashMap<String, String>();
        args.put("order_id", orderId);

        new CancelOrderRequest(AppUtil.getAppContext(), args, msg).execute();
    }

    @Override
    public void onMarkPaid() {
        // Sends order_status "2"; the reply is handled as task 6.
        Message msg = requestHandler.obtainMessage(6);
        Map<String, String> args = new HashMap<String, String>();
        args.put("order_id", orderId);
        args.put("order_status", "2");
        new UpdateOrderStatusRequest(AppUtil.getAppContext(), args, msg).execute();
    }

    @Override
    public void onMarkShipped() {
        // Sends ship_status "1"; the reply is handled as task 7.
        Message msg = requestHandler.obtainMessage(7);
        Map<String, String> args = new HashMap<String, String>();
        args.put("order_id", orderId);
        args.put("ship_status", "1");
        new UpdateShipStatusRequest(AppUtil.getAppContext(), args, msg).execute();
    }

    /**
     * Opens SendActivity (carrier and tracking number); its RESULT_OK reloads the order through
     * REFRESH_REQUEST_CODE.
     */
    @Override
    public void onSend() {
        Intent intent = new Intent(this, SendActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("express_no", orderInfo.getExpress_no());
        intent.putExtra("express_type", orderInfo.getExpressType());
        startActivityForResult(intent, REFRESH_REQUEST_CODE);
    }

    /**
     * Only RESULT_OK results are acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == NOTE_REQUEST_CODE) {

                // Assumes data is non-null whenever the result is RESULT_OK.
                String note = data.getStringExtra("note");

                // The note is applied locally without a reload; an empty note hides its container
                // again.
                orderInfo.setExpress_note(note);
                if (!TextUtils.isEmpty(orderInfo.getExpress_note())) {
                    sellerMarkContainer.setVisibility(View.VISIBLE);
                    sellerMarkView.setText(orderInfo.getExpress_note());
                } else {
                    sellerMarkContainer.setVisibility(View.GONE);
                }
            } else if (requestCode == REFRESH_REQUEST_CODE) {
                // The refresh result from SendActivity reloads the whole order.
                loadOrderInfo(orderId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.inject and initView, because both look views up by
        // id.
        setContentView(R.layout.activity_order_info_layout);
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_icon);
        getSupportActionBar().setTitle(R.string.order_detail);

        userId = DataManager.getInstance().getUserId();
        operateDialog = new OrderOperateDialog(this, R.style.dialog);
        operateDialog.setOrderOperateListener(this);

        // Both dialogs are built before any data exists; their handlers read the views and
        // orderInfo only at tap time.
        initContactDialog();
        initView();

        orderId = getIntent().getStringExtra("orderID");
        // The role is read before the first load because loadOrderInfo uses it to pick the
        // request.
        isSeller = getIntent().getBooleanExtra("isSeller", true);

        Timber.log("OrderInfoActivity done " + orderId);

        progressBar.setVisibility(View.VISIBLE);
        loadOrderInfo(orderId);
    }

    /**
     * Keeps the edit item so that onPrepareOptionsMenu can show it to sellers only.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_go_info_activity, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderId = null;
    }

    /**
     * Home closes the screen, and edit opens the operate dialog only for a seller. Returning true
     * on every path marks any item as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_edit:
                if (isSeller) {
                    showOperateDialog();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (editMenuItem != null) {
            editMenuItem.setVisible(isSeller);
        }
        return true;
    }

    /**
     * Assigns the contentView and errorView fields from the base class. Tapping the error text
     * shows the spinner and retries task 1. It runs before orderId is read in onCreate, but the
     * listener reads orderId at tap time, so it uses the loaded id.
     */
    @Override
    public void initView() {

        contentView = findViewById(R.id.contentView);
        errorView = findViewById(R.id.error_text);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                loadOrderInfo(orderId);
            }
        });
    }
}
