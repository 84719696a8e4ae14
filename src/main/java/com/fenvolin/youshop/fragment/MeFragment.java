/*
 * Builds the "me" screen. Each onResume checks DataManager for a user id: with no user it shows a
 * login image that opens LoginActivity, and with a user it shows the cached shop logo and name and
 * requests shop details. loadShopInfo sends GetShopInfoRequest with a handler message, and
 * onRequestSuccess stores the returned ShopInfo, which toShopSettings needs before it can open the
 * editor. The other navigation methods open an empty-state screen with a tag when there is no user
 * and the real screen when there is one.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.EditShopActivity;
import com.fenvolin.youshop.activity.EmptyActivity;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.MyPurhasesActivity;
import com.fenvolin.youshop.activity.OrderActivity;
import com.fenvolin.youshop.activity.ShopActivity;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.GetShopInfoRequest;
import com.fenvolin.youshop.request.RequestHandler;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.ExpandTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    ImageView signatureView;
    CircleImageView iconView;
    TextView nameView;
    ExpandTextView noticeView;

    /**
     * Cast of the handler field, done when the instance is created; loadShopInfo takes its reply
     * messages from it.
     */
    RequestHandler requestHandler = (RequestHandler) handler;
    ShopInfo shopInfo;
    /**
     * Request code passed to startActivityForResult when EditShopActivity is opened.
     */
    public static int editShopRequestCode = 10000;

    /**
     * TextUtils.isEmpty treats both null and "" as no user. In that case EmptyActivity gets a tag
     * naming the section that was asked for; otherwise ShopActivity opens directly.
     */
    void toMyListings() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("tag", "mylisting_tag");
        } else {
            intent.setClass(getActivity(), ShopActivity.class);
        }
        getActivity().startActivity(intent);
    }

    void toOrderManagement() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("tag", "order_management");
        } else {
            intent.setClass(getActivity(), OrderActivity.class);
            // order_by is passed as the string "0", so the receiver has to read it as a string
            // extra.
            intent.putExtra("order_by", "0");
        }
        getActivity().startActivity(intent);
    }

    void toMyPurchases() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("tag", "mypurchases_tag");
        } else {
            intent.setClass(getActivity(), MyPurhasesActivity.class);
        }
        getActivity().startActivity(intent);
    }

    /**
     * Does nothing until onRequestSuccess has stored a ShopInfo, so a tap before the first
     * successful load, or while logged out, is ignored. ShopInfo goes in as an extra, so it must
     * be Serializable or Parcelable. Any exception while launching is only printed.
     */
    void toShopSettings() {
        try {
            if (shopInfo != null) {
                Intent intent = new Intent(AppUtil.getAppContext(), EditShopActivity.class);
                intent.putExtra("shopInfo", shopInfo);
                startActivityForResult(intent, editShopRequestCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onResume sets this as the icon's listener only when logged out. The listener can stay on the
     * icon after a login, and the user check here makes it do nothing then.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("from", "me");
            startActivity(intent);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Runs MeFragment$$ViewInjector, which fills the four view fields that onResume uses.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * The header is rebuilt on every resume, so coming back from login or the shop editor shows
     * the current state.
     */
    @Override public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(DataManager.getInstance().getWeidianUser())) {
            // not logged in: the icon leads to the login screen
            Picasso.with(getActivity()).load(R.drawable.bg_login).into(iconView);
            // With no user, the name is hidden and the icon becomes the only control that reacts.
            nameView.setVisibility(View.GONE);
            iconView.setOnClickListener(this);
        } else {
            // Each value comes from preferences and defaults to empty. An empty logo leaves the
            // icon's current image in place, and an empty name shows blank text.
            String shopLogo = PreferenceUtil.getString("sp_key_shop_logo", "");
            String shopName = PreferenceUtil.getString("sp_key_shop_name", "");
            String shopUrl = PreferenceUtil.getString("sp_key_shop_url", "");
            if (!TextUtils.isEmpty(shopLogo)) {
                Picasso.with(getActivity()).load(shopLogo).into(iconView);
            }
            nameView.setText(shopName);
            nameView.setVisibility(View.VISIBLE);
            // Refreshes shopInfo on every resume while a user is set.
            loadShopInfo();
        }
    }

    /**
     * The result arrives as a message with what = 1 in onRequestSuccess.
     */
    public void loadShopInfo() {
        String sellerId = DataManager.getInstance().getWeidianUser();
        String device = DataManager.getInstance().getWeidianDevice();
        String wduss = DataManager.getInstance().getWduss();
        // what = 1 is the tag that onRequestSuccess checks to recognise this reply.
        Message message = requestHandler.obtainMessage(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", sellerId);
        params.put("wduss", wduss);
        params.put("device_id", device);
        GetShopInfoRequest request = new GetShopInfoRequest(AppUtil.getAppContext(), params, message);
        request.execute();
    }

    @Override
    protected void onRequestSuccess(int what, Object obj) {
        ResultModel result = (ResultModel) obj;
        // Any status other than "0" keeps the shop info held before.
        if (what == 1 && result != null && TextUtils.equals(result.mStatusCode, "0")) {
            // A successful reply replaces shopInfo, which lets toShopSettings open the editor.
            shopInfo = (ShopInfo) result.mObj;
        }
    }
}
