/*
 * Hosts the shop display page. onCreate reads the seller id from the intent, attaches a
 * ShopInfoFragment to the shopinfo_ly container, and prepares a Facebook lifecycle helper plus a
 * share dialog. toShare later takes the shop data from the fragment and hands it to that dialog.
 * The share callback dismisses the share loading dialog when sending completes.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;

import butterknife.ButterKnife;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.ShopInfoFragment;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.view.ShareLoading;
import com.fenvolin.youshop.view.ShopOperateDialog;

/**
 * 店铺展示页
 */
public class ShopinfoActivity extends BaseActivity {
	
	private String sellerId;
	private ShopOperateDialog shopOperateDialog;
	private ShopInfoFragment shopInfoFragment;
	private UiLifecycleHelper lifecycleHelper;
	
	@Override
	protected boolean isClearActivityEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shop_info);
		ButterKnife.inject(this);
		// Exposed through getSellerId; it is null when the intent has no seller_id extra.
		sellerId = getIntent().getStringExtra("seller_id");
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so a new one is
		// added only when none is found. This avoids stacking two fragments.
		shopInfoFragment = (ShopInfoFragment) fragmentManager.findFragmentById(R.id.shopinfo_ly);
		if (shopInfoFragment == null) {
			shopInfoFragment = new ShopInfoFragment();
			fragmentManager.beginTransaction().add(R.id.shopinfo_ly, shopInfoFragment).commit();
		}
		// sessionCallback and shareCallback are field initializers, so they are already set when
		// onCreate passes them on.
		lifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		lifecycleHelper.onCreate(null);
		shareLoading = new ShareLoading(this, 0);
		shopOperateDialog = new ShopOperateDialog(this, R.style.dialog, this, lifecycleHelper, shareCallback);
		shopOperateDialog.share(getIntent().getStringExtra("from"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_shop_info, menu);
		return true;
	}
	Session.StatusCallback sessionCallback = new ShopinfoActivity$1(this);
	
	public String getSellerId() {
		return sellerId;
	}
	/**
     * 关闭店铺展示页
     */
	void toBack() {
		finish();
	}
	/**
     * 分享店铺详细信息
     */
	void toShare() {
		try {
			ShopInfo shopInfo = shopInfoFragment.getShopInfo();
			// The shop info stays null until the fragment has data, and in that case the tap does
			// nothing.
			if (shopInfo != null) {
				shopOperateDialog.setShopInfo(shopInfo);
				if (!shopOperateDialog.isShowing()) {
					shopOperateDialog.show();
				}
			}
		} catch (Exception e) {
			// Any failure while preparing the dialog is only logged, and the page stays open.
			e.printStackTrace();
		}
	}
	
	FacebookShare.SendCallback shareCallback = new ShopinfoActivity$2(this);
}
