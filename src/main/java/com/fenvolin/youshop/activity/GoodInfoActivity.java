/*
 * Shows one product's details by hosting a GoodInfoFragment in R.id.container under a toolbar that
 * carries a back icon and a cart badge view. The itemId, sellerId and skuType extras are read once
 * in onCreate and exposed through getters. Login follow-up broadcasts for buy, add-to-cart and
 * collect are routed back to the fragment. The back key, the home button and the share item each
 * close the fragment's SKU popup first. Share builds a Goods from the fragment's model and shows a
 * GoodOperateDialog wired to a Facebook UiLifecycleHelper, whose send callback dismisses the share
 * loading indicator.
 */
package com.fenvolin.youshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.ButterKnife;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.GoodInfoFragment;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.GoodInfoModel;
import com.fenvolin.youshop.model.Goods;
import com.fenvolin.youshop.share.FacebookShare;
import com.fenvolin.youshop.share.FacebookShare.SendCallback;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CartView;
import com.fenvolin.youshop.view.GoodOperateDialog;
import com.fenvolin.youshop.view.ShareLoading;

public class GoodInfoActivity extends BaseActivity {

	Toolbar toolbar;

	private CartView cartView;
	
	/**
	 * Created once in onCreate and reused by every share tap.
	 */
	protected GoodOperateDialog operateDialog = null;
	
	/**
	 * Either restored by the fragment manager or newly added in onCreate; the receiver, the click
	 * listeners and the key handlers all call it directly, so it must be set before any of them
	 * runs.
	 */
	GoodInfoFragment goodInfoFragment;
	/**
	 * Each login follow-up action maps to one fragment call: buy runs toBuy, add-cart runs
	 * addCart, and collect only refreshes. Any other action is ignored.
	 */
	private BroadcastReceiver cartLoginReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(TextUtils.equals(intent.getAction(), "com.fenvolin.youshop.action.buytologin")){//购买
				goodInfoFragment.toBuy();
			}else if(TextUtils.equals(intent.getAction(), "com.fenvolin.youshop.action.addcarttologin")){//购物车
				goodInfoFragment.addCart();
			}else if(TextUtils.equals(intent.getAction(), "com.fenvolin.youshop.action.collecttologin")){//收藏
				goodInfoFragment.requestRefresh();
			}
		}
	};
	/**
	 * Session state changes reported to the share helper are not acted on.
	 */
	StatusCallback sessionCallback = new StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
		}
	};
	private UiLifecycleHelper shareHelper;
	private String itemId;
	private String sellerId;
	private String skuType;
	
	/**
	 * Passed to the operate dialog; when sending finishes, it dismisses the loading indicator, but
	 * only if it is showing.
	 */
	FacebookShare.SendCallback shareCallback = new SendCallback() {
		
		@Override
		public void onSendComplete() {
			if(shareLoading != null && shareLoading.isShowing()){
				shareLoading.dismiss();
			}
			
		}
	};

	@Override
	protected boolean isClearActivityEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_goodinfo);
		ButterKnife.inject(this);
		// Each extra is null when the caller did not put it, and the getters below return it
		// unchanged.
		itemId=getIntent().getStringExtra("itemId");
		sellerId= getIntent().getStringExtra("sellerId");
		skuType = getIntent().getStringExtra("skuType");
		FragmentManager manager = getSupportFragmentManager();
		// After a configuration change the fragment manager restores the fragment in
		// R.id.container, so looking it up first avoids adding a second copy.
		goodInfoFragment = (GoodInfoFragment) manager.findFragmentById(R.id.container);
		if (goodInfoFragment == null) {
			goodInfoFragment = new GoodInfoFragment();
			manager.beginTransaction().add(R.id.container,goodInfoFragment).commit();
		}
		
		// toolbar is set by ButterKnife.inject above, so this must come after that call.
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.icon_back);
		getSupportActionBar().setTitle("");
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Right gravity places the cart view at the right end of the action bar.
		lp.gravity = Gravity.RIGHT;
		cartView = new CartView(this);
		cartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the SKU popup before leaving this screen.
				if(goodInfoFragment.isSkuPopupShowing()){
					goodInfoFragment.hideSkuPopup();
				}
				// An empty stored buyer id means no one is logged in, so the cart tap opens
				// LoginActivity with from=lookCart instead of CartActivity.
				String buyerId = PreferenceUtil.getString3("sp_key_buyer_id","");
				if (TextUtils.isEmpty(buyerId)) {
					Intent intent = new Intent(GoodInfoActivity.this, LoginActivity.class);
					intent.putExtra("from", "lookCart");
					startActivity(intent);
				} else {
					startActivity(new Intent(GoodInfoActivity.this,
							CartActivity.class));
				}
			}
		});
		getSupportActionBar().setCustomView(cartView, lp);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		
		shareHelper = new UiLifecycleHelper(GoodInfoActivity.this, sessionCallback);
		// Passes no saved state to the helper, even when the activity itself is being restored.
		shareHelper.onCreate(null);
		
		// Must exist before any share, because shareCallback dismisses it once sending is done.
		shareLoading = new ShareLoading(GoodInfoActivity.this,
				0);	
		operateDialog = new GoodOperateDialog(this,
				R.style.menuDialogStyle,this,shareHelper,shareCallback);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenvolin.youshop.action.buytologin");
		filter.addAction("com.fenvolin.youshop.action.addcarttologin");
		filter.addAction("com.fenvolin.youshop.action.collecttologin");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(cartLoginReceiver, filter);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_good_info, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cartLoginReceiver);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result;
		// The back key closes an open SKU popup on the first press and finishes the screen only
		// when no popup is open; true is returned in both cases, so the event is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(goodInfoFragment.isSkuPopupShowing()){
				goodInfoFragment.hideSkuPopup();
			}else{
				finish();	
			}
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home mirrors the back key: close the popup if it is open, otherwise finish.
		case android.R.id.home:
			if(goodInfoFragment.isSkuPopupShowing()){
				goodInfoFragment.hideSkuPopup();
			}else{
				finish();	
			}
			break;
		case R.id.action_share:
			if(goodInfoFragment.isSkuPopupShowing()){
				goodInfoFragment.hideSkuPopup();
			}
			// Share closes the popup, logs the event, then builds and shows the dialog.
			LoggerFactory.logEvent(R.string.umeng_2);
			showOperateDialog();
			break;
		default:
			break;
		}
		// Returns true for every item, including unmatched ids.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the badge from the stored cart count on each resume, for example after returning
		// from CartActivity; this passes false, while setCartNumber passes true.
		cartView.setCount(PreferenceUtil.getInt("sp_key_cart_number", 0),false);
	}
	
	private void showOperateDialog() {
		// Any exception here (for example, a model that is not loaded yet, or an empty image list
		// at get(0)) is swallowed, and the dialog is simply not shown.
		try {
			GoodInfoModel goodInfoModel=goodInfoFragment.getGoodInfo();
			Goods goods=new Goods();
			goods.setItemName(goodInfoModel.getItemName());
			goods.setH5url(goodInfoModel.getH5_url());
			// Only the first image of the product goes into the shared Goods.
			goods.setSrc_img(goodInfoModel.getImgs().get(0));
			goods.setItemID(goodInfoModel.getItemID());
			goods.setPrice(goodInfoModel.getPrice());
			goods.setSellerId(sellerId);
			// The caller's from extra is forwarded to the dialog as its source.
			operateDialog.setSource(getIntent().getStringExtra("from"));
			operateDialog.setGoods(goods);
			operateDialog.setLocale(goodInfoModel.getSeller().getCurrencyISO(), goodInfoModel.getSeller().getCurrency());
			// Guards against showing an already visible dialog a second time.
			if (!operateDialog.isShowing()) {
				operateDialog.show();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returns the itemId extra read in onCreate, which may be null.
	 */
	public String showExitDialog() {
		return itemId;
	}

	/**
	 * Updates the badge directly with the given count, passing true, unlike the false passed from
	 * onResume.
	 */
	public void setCartNumber(int cartNumber) {
		cartView.setCount(cartNumber,true);
	}

	public String getSellerId() {
		return sellerId;
	}
	
	public String getSkuType(){
		return this.skuType;
	}
}
