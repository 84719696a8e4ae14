/*
 * Shows a full-screen share dialog: a list of share targets backed by ShareGridAdapter, plus a
 * mask panel offering text or image sharing. A tapped target reaches onClick, which either shares
 * at once through ShopShareManager or, for the two weixin ids, records operateType and shows the
 * mask. The mask's text or image button then calls shareManager.share with 0 or 1 and resets
 * operateType to 0. setShopInfo and share hand the shop and the image string to the same manager,
 * and the Handler given to the manager turns message 1001 into a toast.
 */
package com.fenvolin.youshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ShareGridAdapter;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.share.ShopShareManager;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Timber;
import com.tencent.tauth.IUiListener;

/**
 * @description 店铺相关的操作弹窗
 */
public class ShopOperateDialog extends Dialog implements View.OnClickListener {

    /**
     * These are the operateType codes. 0 means no target is pending. The handler also reacts to
     * what == 1001.
     */
    private static final int OPERATE_SHARE_WEIXIN_FRIEND = 1001;
    private static final int OPERATE_SHARE_WEIXIN_TIMELINE = 1002;
    LinearLayout maskLayout;
    TextView shareTitle;
    TextView shareTextView;
    TextView shareImageView;
    ListView listView;
    ShareGridAdapter shareGridAdapter;
    /**
     * Taken from the list header in initViews. setShopInfo skips the header wording while this is
     * null.
     */
    TextView headerText;
    private Context context;
    /**
     * Holds the weixin target chosen in onClick. It is 0 when none is pending and goes back to 0
     * after any mask button.
     */
    private int operateType;
    private ShopShareManager shareManager;
    private ShopInfo shopInfo;
    private IUiListener uiListener;
    private UiLifecycleHelper facebookHelper;
    private FacebookShare.SendCallback shareCallback;
    /**
     * Created with the no-argument Handler constructor, so it runs on the constructing thread's
     * Looper. Only what 1001 shows the saved-image toast; every other message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPERATE_SHARE_WEIXIN_FRIEND: {
                    Toast toast = Toast.makeText(AppUtil.getAppContext(), AppUtil.getString2(R.string.wxapi_saving_image_complete), Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * context is cast to Activity for ShopShareManager, so a non-Activity context throws
     * ClassCastException here. initViews runs in the constructor, so the bound views exist once
     * construction returns.
     */
    public ShopOperateDialog(Context context, int style, IUiListener uiListener, UiLifecycleHelper
            facebookHelper, FacebookShare.SendCallback callback) {
        super(context, style);
        this.context = context;
        this.uiListener = uiListener;
        this.facebookHelper = facebookHelper;
        this.shareCallback = callback;
        shareManager = new ShopShareManager((Activity) context, this.facebookHelper, handler);

        initViews();
    }

    void doNothing() {
        // 屏蔽掉遮罩层的点击
    }

    /**
     * Only positive codes take effect; zero or negative leaves everything unchanged. Example:
     * onClick on social_weixin_timeline passes 1002, so operateType becomes 1002, the mask shows,
     * and the title is operate_tip formatted with the timeline label. An unknown positive code
     * still shows the mask, but with an empty title.
     */
    void showOperateTip(int what) {
        if (what > 0) {
            operateType = what;

            maskLayout.setVisibility(View.VISIBLE);

            String action = "";
            switch (operateType) {
                case OPERATE_SHARE_WEIXIN_FRIEND:
                    action = context.getString(R.string.operate_tip, context.getString(R.string.social_weixin_friend));
                    break;

                case OPERATE_SHARE_WEIXIN_TIMELINE:
                    action = context.getString(R.string.operate_tip, context.getString(R.string.social_weixin_timeline));
                    break;
                default:
                    break;
            }

            shareTitle.setText(action);
        }
    }

    /**
     * 设置店铺内容
     *
     * @param info
     */
    public void setShopInfo(ShopInfo info) {
        this.shopInfo = info;
        shareManager.setShopInfo(info);

        // 根据界面来设置内容
        if (headerText != null) {
            // Comparing the shop id with the logged-in user id picks the own-shop or the
            // share-to-other header. TextUtils.equals also counts two nulls as equal. info must be
            // non-null here.
            String currentUserId = DataManager.getInstance().getUserId();
            if (TextUtils.equals(info.getId(), currentUserId)) {
                headerText.setText(R.string.tip_share_own_shop);
            } else {
                headerText.setText(R.string.tip_share_to_other);
            }
        }
    }

    /**
     * Only passes the image string to the manager. Sharing itself starts from onClick or from the
     * mask buttons.
     */
    public void share(String images) {
        shareManager.setImages(images);
    }

    void shareText() {
        // The mask is hidden first. If operateType is 0 (mask never opened or already cancelled),
        // the switch shares nothing.
        maskLayout.setVisibility(View.GONE);

        switch (operateType) {
            case OPERATE_SHARE_WEIXIN_FRIEND:
                shareManager.share(R.id.social_weixin_friend, 0);
                break;

            case OPERATE_SHARE_WEIXIN_TIMELINE:
                shareManager.share(R.id.social_weixin_timeline, 0);
                break;

            default:
                break;
        }
        operateType = 0;
    }

    void shareImage() {
        // Same flow as shareText, but the second argument to share is 1 instead of 0.
        maskLayout.setVisibility(View.GONE);

        switch (operateType) {
            case OPERATE_SHARE_WEIXIN_FRIEND:
                shareManager.share(R.id.social_weixin_friend, 1);
                break;

            case OPERATE_SHARE_WEIXIN_TIMELINE:
                shareManager.share(R.id.social_weixin_timeline, 1);
                break;
            default:
                break;
        }
        operateType = 0;
    }

    void hideMaskButtons() {
        maskLayout.setVisibility(View.GONE);
        operateType = 0;
    }

    public void initViews() {
        // setContentView must come before ButterKnife.inject so the ids resolve, and injection
        // must come before the setText calls on the bound views.
        setContentView(R.layout.dlg_view_share);

        ButterKnife.inject(this);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        // The window is stretched to fill the screen and uses the AnimBottom window animation.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .MATCH_PARENT);

        operateType = 0;
        shareTextView.setText(R.string.share_text_only);
        shareImageView.setText(R.string.share_image_only);

        shareGridAdapter = new ShareGridAdapter(context);
        shareGridAdapter.setClickListener(this);

        // The header is inflated without a parent and added before setAdapter, which older
        // platform ListViews require for header views.
        View itemHeader = getLayoutInflater().inflate(R.layout.envelope_grid_item_header, null);
        headerText = (TextView) itemHeader.findViewById(R.id.header);
        listView.addHeaderView(itemHeader);
        listView.setAdapter(shareGridAdapter);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Adapter items carry their share id as an Integer tag; a view without a tag fails when
        // the tag is unboxed. Weixin ids open the mask to choose text or image. Every other id is
        // shared right away with 0.
        int id = (Integer) v.getTag();
        Timber.log("Share id " + id);
        if (id == R.id.social_weixin_friend) {
            showOperateTip(OPERATE_SHARE_WEIXIN_FRIEND);
        } else if (id == R.id.social_weixin_timeline) {
            showOperateTip(OPERATE_SHARE_WEIXIN_TIMELINE);
        } else {
            shareManager.share(id, 0);
        }
    }
}
