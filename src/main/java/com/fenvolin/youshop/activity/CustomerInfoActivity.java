/*
 * Shows one customer's details and order history. onCreate wires the views and builds a contact
 * dialog anchored to the bottom of the screen. Each onResume, or a tap on the error panel, sends
 * GetCustomerByIdRequest with the customerId taken from the launching intent. onRequestSuccess
 * fills the text fields and rebuilds the order list, with one inflated row per order and a nested
 * row per item; onRequestError switches to the empty view. The fetched CustomerInfo is kept in
 * customerInfo, and the phone and note handlers do nothing until it is set.
 */
package com.fenvolin.youshop.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.model.CustomerInfo;
import com.fenvolin.youshop.model.CustomerOrder;
import com.fenvolin.youshop.model.CustomerOrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetCustomerByIdRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.DealImages;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.TimeUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi") public class CustomerInfoActivity extends BaseActivity {
    @InjectView(R.id.toolbar) Toolbar toolbar;
    TextView buyerNameText;
    TextView telephoneText;
    TextView addressText;
    TextView noteText;
    TextView weixinText;
    TextView orderTotalText;
    LinearLayout ordersContainer;
    LayoutInflater inflater;
    String customerId;
    /**
     * Null until the first successful load; click handlers test it before use, and each later load
     * replaces it.
     */
    CustomerInfo customerInfo;
    /**
     * Built once in initViews and reused; its buttons read the phone number from customerInfo at
     * click time, so they use the latest loaded value.
     */
    Dialog contactDialog;
    DealImages dealImages = new DealImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first because setStaticTexts and initViews look views up with
        // findViewById, which finds nothing before a content view exists.
        this.setContentView(R.layout.activity_customer_info);
        setStaticTexts();
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // May be null if the launcher omits the extra; it is passed on unchanged as the customid
        // request parameter.
        customerId = getIntent().getStringExtra("customerId");
        loadingView = new DefLoading(this, 0);
        inflater = getLayoutInflater();
        // initViews installs toolbar as the action bar, so it has to follow ButterKnife.inject,
        // which fills toolbar.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the first, so the screen is fetched again when the user
        // comes back from NoteActivity or OrderInfoActivity.
        showExitDialog();
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_panel);
        errorView = findViewById(R.id.load_err_panel);
        // Tapping the error panel retries the same load.
        errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Shows the loading dialog and sends a GetCustomerByIdRequest for customerId, passing along a
     * message from requestHandler tagged with what 1.
     */
    public void showExitDialog() {
        loadingView.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("customid", customerId);
        Message msg = requestHandler.obtainMessage(1);
        new GetCustomerByIdRequest(this, params, msg).execute();
    }

    @Override
    protected void onRequestError(int what, ResponseError error) {
        // Dismisses only a dialog that is showing and only while the activity is not finishing, so
        // a late response during teardown leaves the window alone.
        if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
            loadingView.dismiss();
        }
        showEmptyView();
        super.onRequestError(what, error);
    }

    @Override
    protected void onRequestSuccess(int what, Object json) {
        // Any exception while binding, such as a failed cast of json or a null orders list, is
        // caught and printed. In that case super.onRequestSuccess is skipped, and views already
        // filled keep their new values.
        try {
            if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
                loadingView.dismiss();
            }
            showContentView();
            // Unchecked cast: json is treated as a ResultModel whose mObj holds the customer. A
            // null mObj leaves every field as it was and goes straight to the super call.
            customerInfo = ((ResultModel<CustomerInfo>) json).mObj;
            if (customerInfo != null) {
                this.getSupportActionBar().setTitle(customerInfo.getBuyer_name());
                buyerNameText.setText(customerInfo.getBuyer_name());
                telephoneText.setText(customerInfo.getBuyer_telephone());
                addressText.setText(customerInfo.getBuyer_address());
                noteText.setText(customerInfo.getNote());
                weixinText.setText(customerInfo.getWeixin());
                // The summary line joins the order count, a price prefix plus the currency symbol
                // for the stored login country code ("1" when none is saved), and the formatted
                // total price.
                String currencyPrefix = AppUtil.getPricePrefix();
                String area_c = PreferenceUtil.getString("sp_key_login_country_code", "1");
                currencyPrefix += AppUtil.getCurrencySymbol(area_c);
                orderTotalText.setText(AppUtil.formatString3(R.string.customer_order_total_info, customerInfo.getOrder_num(), currencyPrefix, AppUtil.formatPrice(customerInfo.getTotal_price())));

                // Clearing first keeps rows from piling up, since this runs again on every resume.
                ordersContainer.removeAllViews();
                for (int i = 0; i < customerInfo.getOrders().size(); i++) {

                    final CustomerOrder co = customerInfo.getOrders().get(i);
                    // Inflated with a null parent, so the root's layout_ attributes are not
                    // applied; the row is attached later with ordersContainer.addView.
                    RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.item_customer_order_info, null);
                    // Only the last row hides its divider. With 3 orders that is i = 2, and a
                    // single order's only row has no divider.
                    if (i == customerInfo.getOrders().size() - 1) {
                        itemView.findViewById(R.id.fake_partline).setVisibility(View.GONE);
                    }

                    TextView dateTxt = (TextView) itemView.findViewById(R.id.tv_order_date);
                    dateTxt.setText(TimeUtil.formatTime(co.getAdd_time()));
                    TextView statusTxt = (TextView) itemView.findViewById(R.id.tv_order_status_info);
                    statusTxt.setText(co.getState_desc());


                    // co is final, so each row's listener opens OrderInfoActivity with its own
                    // order id rather than the last one in the loop.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), OrderInfoActivity.class);
                            intent.putExtra("orderID", co.getId());
                            startActivity(intent);
                        }
                    });

                    LinearLayout itemContainer = (LinearLayout) itemView.findViewById(R.id.layout_order_good_container);
                    for (int j = 0; j < co.getItems().size(); j++) {
                        CustomerOrderItem good = co.getItems().get(j);
                        RelativeLayout orderItem = (RelativeLayout) inflater.inflate(R.layout.item_order_good, null);
                        TextView itemNameTxt = (TextView) orderItem.findViewById(R.id.order_info);
                        itemNameTxt.setText(AppUtil.getString(R.string.customer_order_good_name));
                        TextView goodDetailTxt = (TextView) orderItem.findViewById(R.id.item_order_good_info);
                        goodDetailTxt.setText(good.getDetail());
                        TextView goodPriceTxt = (TextView) orderItem.findViewById(R.id.item_order_good_price);

                        // Built the same way as the summary: prefix, then the currency symbol for
                        // the stored country code, then formatPrice of the item's total.
                        String price = AppUtil.getPricePrefix();
                        area_c = PreferenceUtil.getString("sp_key_login_country_code", "1");
                        price += AppUtil.getCurrencySymbol(area_c);
                        price += AppUtil.formatPrice(good.getTotal_price());
                        goodPriceTxt.setText(price);
                        ImageView itemImage = (ImageView) orderItem.findViewById(R.id.item_order_good_image);
                        ImgDownloadHelper.display("babysnap", good.getImg(), itemImage);
                        itemContainer.addView(orderItem);

                    }
                    ordersContainer.addView(itemView);
                }
            }
            super.onRequestSuccess(what, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs toolbar as the action bar, finds the text views and builds the contact dialog once;
     * it must run after ButterKnife.inject.
     */
    public void initViews() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        getSupportActionBar().setTitle(R.string.customer_detail);
        buyerNameText = (TextView) findViewById(R.id.buyer_name);
        telephoneText = (TextView) findViewById(R.id.telephone);
        // A phone tap before any data arrives is ignored, since all of the dialog's buttons read
        // customerInfo.
        telephoneText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (customerInfo != null) {
                    contactDialog.show();
                }
            }
        });
        addressText = (TextView) findViewById(R.id.address);
        noteText = (TextView) findViewById(R.id.note);
        noteText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NoteActivity receives the customer id and the current note text, and it opens
                // only after a successful load.
                if (customerInfo != null) {
                    Intent intent = new Intent(getApplicationContext(), NoteActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("note", customerInfo.getNote());
                    startActivity(intent);
                }
            }
        });
        weixinText = (TextView) findViewById(R.id.weixin);
        orderTotalText = (TextView) findViewById(R.id.order_total_info);
        ordersContainer = (LinearLayout) findViewById(R.id.customer_orders_container);

        contactDialog = new Dialog(this, R.style.MyDialog);
        contactDialog.setContentView(R.layout.dialog_customer_contact);
        // Each of the four dialog buttons gets its caption here; each handler below dismisses the
        // dialog after it acts.
        TextView snapMessageTxt = (TextView) contactDialog.findViewById(R.id.btnConfirmSendSnapAndCopy);
        snapMessageTxt.setText(AppUtil.getString(R.string.snap_message));

        TextView copyTelTxt = (TextView) contactDialog.findViewById(R.id.btnCopyTel);
        copyTelTxt.setText(AppUtil.getString(R.string.copy_tel));

        TextView makeCallTxt = (TextView) contactDialog.findViewById(R.id.btnMakeCall);
        makeCallTxt.setText(AppUtil.getString(R.string.make_call));

        TextView cancelTxt = (TextView) contactDialog.findViewById(R.id.btnCancelSendSnap);
        cancelTxt.setText(AppUtil.getString(R.string.cancel));

        contactDialog.getWindow().setWindowAnimations(R.style.DialogMoveAnim);  // 添加动画
        contactDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        contactDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置横向全屏
        ((Button) contactDialog.findViewById(R.id.btnMakeCall)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL places the call straight away instead of opening the dialer with the
                // number filled in.
                Intent myIntentDial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + customerInfo.getBuyer_telephone()));
                startActivity(myIntentDial);
                contactDialog.dismiss();
            }
        });
        ((Button) contactDialog.findViewById(R.id.btnConfirmSendSnapAndCopy)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The btnConfirmSendSnapAndCopy button opens an SMS composer to the customer's number
                // through the smsto scheme.
                Uri uri = Uri.parse("smsto:" + customerInfo.getBuyer_telephone());
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(sendIntent);
                contactDialog.dismiss();
            }
        });
        ((Button) contactDialog.findViewById(R.id.btnCopyTel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The btnCopyTel button copies the number. Below API 11 only
                // android.text.ClipboardManager exists; newer systems return
                // android.content.ClipboardManager, whose setText is used the same way.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(customerInfo.getBuyer_telephone());
                } else {
                    ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clip.setText(customerInfo.getBuyer_telephone());
                }
                Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.tel_copy_success), Toast.LENGTH_SHORT).show();
                contactDialog.dismiss();
            }
        });
        ((Button) contactDialog.findViewById(R.id.btnCancelSendSnap)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
    }

    @Override
    protected void setStaticTexts() {
        // All four labels come from the activity layout, so this depends on setContentView having
        // already run.
        TextView busInfoTextView = (TextView) findViewById(R.id.bus_info);
        busInfoTextView.setText(AppUtil.getString(R.string.customer_info_bus_info));

        TextView remarkTextView = (TextView) findViewById(R.id.remark_text);
        remarkTextView.setText(AppUtil.getString(R.string.customer_info_remark_info));

        TextView orderListInfoTextView = (TextView) findViewById(R.id.order_list_info);
        orderListInfoTextView.setText(AppUtil.getString(R.string.customer_order_list));

        TextView orderInfoTextView = (TextView) findViewById(R.id.order_info);
        orderInfoTextView.setText(AppUtil.getString(R.string.customer_order_info));

        super.setStaticTexts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow acts, and it finishes the screen; every item returns true,
        // marking it handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

}
