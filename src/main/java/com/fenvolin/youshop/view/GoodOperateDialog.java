/*
 * Shows a full-screen dialog listing share channels for one goods item and routes the user's
 * choice to a GoodShareManager. Tapping the text or image channel does not share at once: it
 * records a pending mode in shareMode and shows the mask overlay with a matching title. The user
 * then presses one of two buttons, and shareText or shareImage sends the menu id for that mode
 * plus 0 or 1. Any other channel is sent straight to the manager. shareMode is shared between
 * these steps and is reset to 0 after each button press. The constructor builds the manager, then
 * calls initView, which binds the views everything else relies on.
 */
package com.fenvolin.youshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.adapter.ShareGridAdapter;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.share.GoodShareManager;
import com.fenvolin.youshop.util.Timber;
import com.tencent.tauth.IUiListener;

public class GoodOperateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private BaseActivity.GoodsListener goodsListener = null;
    private GoodShareManager shareManager;
    private IUiListener uiListener;
    private UiLifecycleHelper lifecycleHelper;
    private FacebookShare.SendCallback sendCallback;
    private Goods goods;

    // Pending share mode (1001 or 1002), 0 when none is pending
    private int shareMode;

    ShareGridAdapter adapter;

    LinearLayout mask;

    TextView statusText;

    TextView shareTitle;

    ListView listView;

    public GoodOperateDialog(Context context, int theme, IUiListener uiListener,
                             UiLifecycleHelper lifecycleHelper, FacebookShare.SendCallback sendCallback) {
        super(context, theme);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.uiListener = uiListener;
        this.lifecycleHelper = lifecycleHelper;
        this.sendCallback = sendCallback;
        // Casts the context to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException.
        shareManager = new GoodShareManager((Activity) this.context, this.lifecycleHelper, sendCallback);
        initView();
    }

    void doNothing() {

    }

    /**
     * Only positive values change state; 1001 picks the image title and 1002 the text title, while
     * any other positive value shows the mask with an empty title.
     */
    void showShareMenu(int shareMenu) {
        if (shareMenu > 0) {
            shareMode = shareMenu;
            mask.setVisibility(View.VISIBLE);

            String title = "";
            switch (shareMode) {
                case 1001:
                    title = context.getString(R.string.share_to_channel,
                            context.getString(R.string.share_image));
                    break;
                case 1002:
                    title = context.getString(R.string.share_to_channel,
                            context.getString(R.string.share_text));
                    break;
                default:
                    break;
            }
            shareTitle.setText(title);
        }
    }

    public void setGoodsListener(BaseActivity.GoodsListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
        shareManager.setGoods(goods);

        if (statusText == null) {
            return;
        }
        // Goods whose seller id is set and differs from the current user get the reseller tip; a
        // null seller id or one equal to the current user's id gets the seller tip.
        String curUID = DataManager.getInstance().getCurrentUserId();
        String sellerId = goods.getSellerId();
        if ((sellerId != null) && (!TextUtils.equals(sellerId, curUID))) {
            statusText.setText(R.string.good_reseller_share_tip);
        } else {
            statusText.setText(R.string.good_seller_share_tip);
        }
    }

    public void setSource(String sourceText) {
        shareManager.setSource(sourceText);
    }

    public void setLocale(String textURL, String imageURL) {
        shareManager.setLocale(textURL, imageURL);
    }

    void shareText() {
        mask.setVisibility(View.GONE);
        // The pending mode picks the menu item and 0 marks this button; for example, after tapping
        // the text channel the mode is 1002, so this sends menu_share_text with 0.
        switch (shareMode){
            case 1001:
                shareManager.handleMenuItem(R.id.menu_share_image, 0);
                break;
            case 1002:
                shareManager.handleMenuItem(R.id.menu_share_text, 0);
            default:
                break;
        }
        // Clearing the mode means a later button press without a new channel choice shares
        // nothing.
        shareMode = 0;
    }

    void shareImage() {
        mask.setVisibility(View.GONE);
        // Same mode-to-menu mapping as shareText, but passes 1 to mark the image button.
        switch (shareMode){
            case 1001:
                shareManager.handleMenuItem(R.id.menu_share_image, 1);
                break;
            case 1002:
                shareManager.handleMenuItem(R.id.menu_share_text, 1);
            default:
                break;
        }
        shareMode = 0;
    }

    void hideMaskButtons() {
        mask.setVisibility(View.GONE);
        shareMode = 0;
    }

    public void initView() {
        setContentView(R.layout.frag_good_operate_layout);
        // inject must run right after setContentView, since it fills mask, shareTitle and
        // listView, which the lines below and the share methods use.
        ButterKnife.inject(this);
        shareMode = 0;

        Window window = getWindow();
        window.setWindowAnimations(R.style.fab_dialog_animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adapter = new ShareGridAdapter(context);
        adapter.setClickListener(this);

        // Inflated with no parent and added as a list header, so the status tip scrolls above the
        // channel rows; the header is added before setAdapter.
        View statusView = getLayoutInflater().inflate(R.layout.share_status, null);
        statusText = (TextView) statusView.findViewById(R.id.status);
        listView.addHeaderView(statusView);
        listView.setAdapter(adapter);
    }

    public void onDismiss() {
        dismiss();
    }


    @Override
    public void onClick(View v) {
        // Each channel view's tag holds a menu id; the text and image entries open the mask with
        // their mode, and all other ids go straight to the share manager with index 0.
        int id = (int) (v.getTag());
        Timber.log("Share id " + id);
        if (id == R.id.menu_share_text) {
            showShareMenu(1002);
        } else if (id == R.id.menu_share_image) {
            showShareMenu(1001);
        } else {
            shareManager.handleMenuItem(id, 0);
        }
    }
}
