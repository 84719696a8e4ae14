/*
 * Dialog listing share targets for a shop's QR code. The constructor inflates the layout, puts a
 * header above the list and fills the list from Consts.getShareOrderExtended. It then hands the
 * activity, the Facebook lifecycle helper and a failure handler to QrcodeShareManager. Callers
 * give it the QR bitmap and the ShopInfo, and tapping an item passes that item's tag to the
 * manager.
 */
package com.fenvolin.youshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ShareGridAdapter;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.share.Consts;
import com.fenvolin.youshop.share.FacebookShare.SendCallback;
import com.fenvolin.youshop.share.QrcodeShareManager;
import com.tencent.tauth.IUiListener;

public class QrcodeShareDialog extends Dialog implements View.OnClickListener {
    ListView listView;
    TextView headerText;
    private UiLifecycleHelper lifecycleHelper;
    private SendCallback shareCallback;
    private IUiListener shareListener;
    
    private Context context;
    ShareGridAdapter adapter;
    QrcodeShareManager shareManager;
    
    /**
     * Built by the field initializer before the constructor body runs, so it already exists when
     * the manager is created.
     */
    private Handler handler = new QrcodeShareDialog$1(this);
    
    public QrcodeShareDialog(Context context, int style, IUiListener shareListener, 
            UiLifecycleHelper lifecycleHelper, SendCallback shareCallback) {
		super(context, style);
		this.context = context;
		this.shareListener = shareListener;
        this.lifecycleHelper = lifecycleHelper;
        this.shareCallback = shareCallback;
        
		setContentView(R.layout.dialog_share_qrcode);
		
		// Must follow setContentView so listView can be found; it is used right below.
		ButterKnife.inject(this);
		adapter = new ShareGridAdapter(this.context, Consts.getShareOrderExtended());
		// The dialog handles item clicks itself through onClick.
		adapter.setClickListener(this);
        View headerView = getLayoutInflater().inflate(R.layout.include_qrcode_share_header, null);
        // headerText is kept in a field so bindShopInfo can change the title later.
        headerText = (TextView) headerView.findViewById(R.id.share_header_title);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        //分享类
        shareManager = new QrcodeShareManager((Activity) context, this.lifecycleHelper, handler);
        
		getWindow().setWindowAnimations(R.style.dialog_style_animation);
		getWindow().setLayout(-1, -1);
	}
  
	public void dismissDialog(){
		dismiss();
	}
	
	/**
	 * 绑定二维码的bitmap
	 */
	public void shareBitmap(Bitmap bitmap){
		shareManager.setQrcodeBitmap(bitmap);
	}
	
	/**
	 * 绑定shopInfo对象
	 */
	public void bindShopInfo(ShopInfo info){
	    shareManager.setShopInfo(info);
	    // Uses one title when the shop id equals the signed-in user's id from DataManager and
	    // another title otherwise.
	    if(headerText != null){
	        String uid = DataManager.getInstance().getUserId();
	        if(TextUtils.equals(info.getId(), uid)){
	            headerText.setText(R.string.txt_share_this_qrcode_1);
	        }else{
	            headerText.setText(R.string.txt_share_this_qrcode);
	        }
	    }
	}
	
	@Override
	public void onClick(View v) {
	    // Each item view must carry an Integer tag: a missing tag gives a NullPointerException on
	    // unboxing, and a tag of another type gives a ClassCastException.
	    int tag = (Integer) v.getTag();
	    shareManager.onShareOptionSelected(tag);
	}
}
