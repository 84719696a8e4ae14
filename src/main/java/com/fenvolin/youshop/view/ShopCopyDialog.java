/*
 * Dialog at the bottom of the screen that copies a shop's details to the clipboard. Each copy
 * method builds its text from the ShopInfo given to the constructor and writes it with the
 * clipboard class that matches the SDK level. It then shows a toast and dismisses the dialog
 * whether or not copying worked.
 */
package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.util.AppUtil;

public class ShopCopyDialog extends Dialog {
	private ShopInfo shopInfo;
	private Context context;
	
	public ShopCopyDialog(Context context, int themeResId, ShopInfo shopInfo) {
		super(context, themeResId);
		this.context = context;
		setContentView(R.layout.dialog_copy);
		// Needs the layout set first, since it binds the listeners of the three buttons.
		ButterKnife.inject(this);
		
		this.shopInfo = shopInfo;
		
		getWindow().setWindowAnimations(R.style.dialog_style_animation);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(-1, -2);
	    setCanceledOnTouchOutside(true);
	}
	
	public void copyShopText(){
    	try {
    		int sdk = android.os.Build.VERSION.SDK_INT;
			// Adds "wfr=c" to the shop URL through AppUtil.appendQueryParam; copyShopLink builds
			// the same link.
			String link = AppUtil.appendQueryParam(shopInfo.getShopURL(),"wfr=c");
	    	String str = shopInfo.getShopName() + ", " +  shopInfo.getNote() + ", "+ link;
	    	// With an empty note that part is dropped, so "Shop, note, link" becomes "Shop, link".
	    	if(TextUtils.isEmpty(shopInfo.getNote())){
	    		str = shopInfo.getShopName() + ", " + link;
	    	}
			// Devices below Honeycomb have only the older android.text clipboard class, so the
			// service is cast to that class there.
			if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB){
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str);
			}else{
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str);
			}
	    	
	    	Toast.makeText(AppUtil.getAppContext()
		   			,AppUtil.getString2(R.string.toast_shop_copy) 
		   			, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// A null shopInfo or clipboard failure is only printed, and no toast is shown.
			e.printStackTrace();
		}
    	// Outside the try, so the dialog closes even when building or copying the text failed.
    	dismiss();
	}
	
	public void copyShopLink(){
    	try {
    		int sdk = android.os.Build.VERSION.SDK_INT;
	    	String link = AppUtil.appendQueryParam(shopInfo.getShopURL(),"wfr=c");
			if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB){
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(link);
			}else{
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(link);
			}
	    	
	    	Toast.makeText(AppUtil.getAppContext()
		   			,AppUtil.getString2(R.string.toast_shop_copy) 
		   			, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	dismiss();
	}
	
	public void closeDialog(){
		dismiss();
	}
}
