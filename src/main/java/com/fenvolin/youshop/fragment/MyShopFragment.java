/*
 * Shows the seller's shop header and one of two action tables, chosen by the stored payout way,
 * and routes taps on the tables to other screens. onCreateView inflates and binds the views, and
 * onViewCreated sizes the tables and builds the share dialog. Each onResume refills the header
 * from preferences and fires two requests whose replies arrive in onRequestSuccess: code 100 for
 * shop info and code 101 for an order count requested with state "0". The shop info reply is kept
 * in shopInfo, its payout way is written back to preferences, and shopInfo gates the share dialog
 * and shop editing.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.AddGoodsActivity;
import com.fenvolin.youshop.activity.CustomerActivity;
import com.fenvolin.youshop.activity.EditShopActivity;
import com.fenvolin.youshop.activity.EmptyActivity;
import com.fenvolin.youshop.activity.OrderActivity;
import com.fenvolin.youshop.activity.SaleMainAcitivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.activity.WebViewActivity;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.GetOpenTotalRequest;
import com.fenvolin.youshop.request.GetShopInfoRequest;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.MainItemView;
import com.fenvolin.youshop.view.ShopOperateDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MyShopFragment extends BaseFragment {

    /** 修改店铺信息的请求code **/
    public static int editShopRequestCode = 10000;

    ImageView signatureView;

    CircleImageView iconView;

    TextView nameView;

    TableLayout tableOnlineLayout;
    TableLayout tableNoOnlineLayout;

    MainItemView orderItemView;

    MainItemView secondOrderItemView;

    DefLoading loadingView;

    ShopInfo shopInfo;

    /**
     * False means the offline table is shown. The flag is recomputed from the stored payout way in
     * onResume and after each shop info reply.
     */
    boolean isOnlinePayout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.inject must follow inflation, because every view field stays null until it
        // runs, and onViewCreated and onResume both dereference them.
        View view = inflater.inflate(R.layout.fragment_myshop, container, false);
        ButterKnife.inject(this, view);
        LoggerFactory.logEvent(R.string.track_event_label_manage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The payout way defaults to "1", and "1" is the only value that keeps offline mode. With
        // nothing stored or "1" stored, the offline table shows; a stored "2" gives isOnlinePayout
        // true and shows the online table.
        isOnlinePayout = !PreferenceUtil.getString3("sp_key_payout_way", "1").equals("1");
        updatePayoutLayout();
        // An empty user id means no shop is signed in. The default logo is loaded, then the icon
        // and name are hidden, and no shop info request is made.
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            Picasso.with(getActivity()).load(R.drawable.logo).into(iconView);
            nameView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            // Header values come from preferences so the header fills before any network reply;
            // onRequestSuccess later overwrites the views with the server's values.
            String logoUrl = PreferenceUtil.getString3("sp_key_shop_logo", "");
            String shopName = PreferenceUtil.getString3("sp_key_shop_name", "");
            String imgUrl = PreferenceUtil.getString3("sp_key_shop_img", "");
            iconView.setVisibility(View.VISIBLE);
            // Empty URLs are skipped, so Picasso is never asked to load an empty path and the view
            // keeps whatever image it held.
            if(!TextUtils.isEmpty(logoUrl)) {
                Picasso.with(getActivity()).load(logoUrl).into(iconView);
            }
            if(!TextUtils.isEmpty(imgUrl)) {
                Picasso.with(getActivity()).load(imgUrl).into(signatureView);
            }
            nameView.setText(shopName);
            nameView.setVisibility(View.VISIBLE);
            requestShopInfo();
        }
        {
            //获取待发货数
            Message msg = handler.obtainMessage(101);
            // The count request runs whether or not a user is signed in, and its code 101 reply
            // sets both order item counts.
            Map<String, String> params = new HashMap<String, String>();
            params.put("state", "0");
            new GetOpenTotalRequest(getActivity(), params, msg).execute();
        }
    }

    /**
     * Exactly one of the two tables is visible at a time. It must run after injection, since both
     * table fields are dereferenced.
     */
    void updatePayoutLayout() {
        if(!isOnlinePayout) {
            tableNoOnlineLayout.setVisibility(View.VISIBLE);
            tableOnlineLayout.setVisibility(View.GONE);
        } else {
            tableNoOnlineLayout.setVisibility(View.GONE);
            tableOnlineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //单行高度为屏幕1/3
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tableOnlineLayout.getLayoutParams();
        params.height = AppUtil.getScreenHeight(getActivity()) / 3;
        tableOnlineLayout.setLayoutParams(params);
        tableNoOnlineLayout.setLayoutParams(params);
        loadingView = new DefLoading(getActivity(), 0);

        //创建lifecycle helper
        lifecycleHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
        // onCreate receives null, so the helper starts without any saved state even when the
        // fragment is recreated.
        lifecycleHelper.onCreate(null);
        // The dialog must exist before showOperateDialog runs. It shares the lifecycle helper and
        // shareCallback, which closes loadingView when a send completes.
        operateDialog = new ShopOperateDialog(getActivity(), R.style.DialogTheme,
                shareListener, lifecycleHelper, shareCallback);

        operateDialog.share("me");
    }

    /**
     * Starts the shop page for the current user id, marked as coming from "manage"; any exception
     * while starting is caught and nothing happens.
     */
    void openShopInfo() {
        try {
            String userId = DataManager.getInstance().getWeidianUser();
            Intent intent = new Intent(getActivity(), ShopinfoActivity.class);
            intent.putExtra("seller_id", userId);
            intent.putExtra("from", "manage");
            getActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Nothing appears until a code 100 reply has set shopInfo. On each tap the dialog is handed
     * the latest info, and it is not shown a second time while already showing.
     */
    void showOperateDialog() {
        try {
            if (shopInfo != null) {
                operateDialog.setShopInfo(shopInfo);
                if (!operateDialog.isShowing()) {
                    operateDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only re-requests shop info; the order count is refreshed in onResume alone.
     */
    public void refresh() {
        requestShopInfo();
    }

    void openMyListings() {
        LoggerFactory.logEvent(R.string.track_event_label_manage_listings);
        Intent intent = new Intent();
        // Without a user id, the tap opens EmptyActivity with a tag naming the section instead of
        // the listings screen.
        if(TextUtils.isEmpty(DataManager.getInstance().getWeidianUser()))
        {
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("tag", "mylisting_tag");
        }else
        {
            intent.setClass(getActivity(), ShopActivity.class);
        }
        getActivity().startActivity(intent);
    }

    void openOrderManagement() {
        LoggerFactory.logEvent(R.string.track_event_label_home_item_order);
        Intent intent = new Intent();
        if(TextUtils.isEmpty(DataManager.getInstance().getWeidianUser()))
        {
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("tag", "order_management");
        }else
        {
            // The values "manage" and "0" are passed as extras for the order screen to read.
            intent.setClass(getActivity(), OrderActivity.class);
            intent.putExtra("from", "manage");
            intent.putExtra("order_by", "0");
        }
        getActivity().startActivity(intent);
    }

    void openShareWebView()
    {
        String uuid = String.format("%s-%s",
                Build.BRAND.replaceAll(" ", "_"),
                Build.MODEL.replaceAll(" ", "_"));

        // For example, release 11 on SDK 30 gives "android-11-30".
        String os = String.format("android-%s-%s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        String userId = DataManager.getInstance().getWeidianUser();

        // The query carries the user id, wduss, device id, app version, a fixed apiv of 28 and the
        // os string, e.g. ...?userId=42&...&apiv=28&os=android-11-30.
        String url = String.format(
                "%s?userId=%s&wduss=%s&deviceId=%s&app_version=%s&apiv=%s&os=%s",
                Constants.PAYMENT_MANAGER_URL,
                userId,
                DataManager.getInstance().getWduss(),
                DataManager.getInstance().getWeidianDevice(),
                Constants.APP_VERSION,
                "28",
                os
        );

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", AppUtil.getString2(R.string.warehouse_text));
        getActivity().startActivity(intent);
    }

    void openStatisticalManager() {
        LoggerFactory.logEvent(R.string.track_event_label_manage_sale);
        Intent intent = new Intent(getActivity(), SaleMainAcitivity.class);
        getActivity().startActivity(intent);
    }

    void openCustomers() {
        LoggerFactory.logEvent(R.string.track_event_label_manage_customer);
        Intent intent = new Intent(getActivity(), CustomerActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Needs a loaded shopInfo, which travels in the intent. The call is the fragment's own
     * startActivityForResult, so the result returns to this fragment under editShopRequestCode.
     */
    void openShopSettings() {
        try {
            if (shopInfo != null) {
                LoggerFactory.logEvent(R.string.track_event_label_manage_modify_shop);
                Intent intent = new Intent(AppUtil.getAppContext(), EditShopActivity.class);
                intent.putExtra("shopInfo", shopInfo);
                startActivityForResult(intent, editShopRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openAddGoods() {
        LoggerFactory.logEvent(R.string.track_event_label_manage_add_product);
        Intent intent = new Intent(getActivity(), AddGoodsActivity.class);
        intent.putExtra("from", "myshop");
        startActivity(intent);
    }

    /**
     * Passed to the lifecycle helper; it takes no action on any session state change.
     */
    Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }
    };

    FacebookShare.SendCallback shareCallback = new FacebookShare.SendCallback() {
        @Override
        public void onSendComplete() {
            // Dismisses only a loading view that exists and is showing, so a completion with
            // nothing on screen does nothing.
            if (loadingView != null && loadingView.isShowing()) {
                loadingView.dismiss();
            }
        }
    };

    /**
     * Sends the user id, wduss and device id. The message code 100 is what onRequestSuccess
     * matches to store the reply as shopInfo.
     */
    public void requestShopInfo() {
        Message msg = handler.obtainMessage(100);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", DataManager.getInstance().getWeidianUser());
        params.put("wduss", DataManager.getInstance().getWduss());
        params.put("device_id", DataManager.getInstance().getWeidianDevice());
        new GetShopInfoRequest(AppUtil.getAppContext(), params, msg).execute();
    }

    @Override
    protected void onRequestSuccess(int what, Object obj) {
        // Any failure, such as obj not being a ResultModel or a null shopInfo, is caught and
        // printed, and the remaining view updates are skipped.
        try {
            ResultModel result = (ResultModel) obj;
            // Replies whose status code is not "0" are ignored for both request codes.
            if (TextUtils.equals(result.mStatusCode, "0")) {

                if (what == 100) {
                    shopInfo = (ShopInfo) result.mObj;
                    // The server's payout way is saved first so the next onResume picks the same
                    // table, then re-read with the same "1" rule.
                    PreferenceUtil.putString("sp_key_payout_way", shopInfo.getPayout_way());
                    isOnlinePayout = !PreferenceUtil.getString3("sp_key_payout_way", "1").equals("1");
                    updatePayoutLayout();
                    if (!TextUtils.isEmpty(shopInfo.getLogo())) Picasso.with(getActivity()).load(shopInfo.getLogo()).into(iconView);
                    if (!TextUtils.isEmpty(shopInfo.getShopImg())) Picasso.with(getActivity()).load(shopInfo.getShopImg()).into(signatureView);
                    nameView.setText(shopInfo.getShopName());
                } else if (what == 101) {
                    // The same total feeds both order items, so they always show one count.
                    int total = result.total;
                    secondOrderItemView.setCount(total);
                    orderItemView.setCount(total);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are created in onViewCreated, and showOperateDialog relies on operateDialog
     * being set by then.
     */
    private UiLifecycleHelper lifecycleHelper;
    private ShopOperateDialog operateDialog;

}
