/*
 * Edits the shop's manual payment text. onCreate prefills it from "sp_key_shop_payment_info", and
 * the done menu item checks its length and sends an UpdatePaymentRequest under code 1 while a
 * progress dialog shows. The success handler persists the sent text and redirects using the
 * caller's "from" extra. Errors dismiss the dialog and show a generic failure toast.
 */
package com.fenvolin.youshop.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdatePaymentRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import com.fenvolin.youshop.R;

public class ManualPaymentActivity extends BaseActivity{
	
	Toolbar toolbar;
	EditText paymentEdit;
	
	ShopInfo shopInfo;
    String paymentInfo;
    private String from = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_payment);
		ButterKnife.inject(this);
		
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        getSupportActionBar().setTitle(R.string.manual_payment_title);
		
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
		
		from = getIntent().getStringExtra("from");
		
		// With the default "" an unsaved shop gets an empty field; otherwise the cursor is placed
		// after the prefilled text.
		paymentInfo = PreferenceUtil.getString3("sp_key_shop_payment_info", "");
		if(!TextUtils.isEmpty(paymentInfo)){
			paymentEdit.setText(paymentInfo);
			paymentEdit.setSelection(paymentInfo.length());
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done_item, menu);
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Done validates and sends rather than leaving at once; home finishes without saving.
        case R.id.done_item:
        	showExitDialog();
            break;
        case android.R.id.home:
        	finish();
        	break;
        }
        return true;
	}
	
	/**
	 * Uses the server's object as the toast text only when it is a non-empty String; anything else
	 * falls back to request_failed.
	 */
	private void showMessage(Object obj) {
        String msg = obj instanceof String ? (String) obj : "";
        if (TextUtils.isEmpty(msg)) {
            msg = AppUtil.getString2(R.string.request_failed);
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
	
	MaterialDialog loadingDialog;
    TextView dialogMessage;
    /**
     * The dialog and its message view are built once and reused, so later calls only change the
     * text; dialogMessage is set only once loadingDialog exists.
     */
    private void showProgress(String message) {
        if (loadingDialog == null) {
        	MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        	View customView = LayoutInflater.from(AppUtil.getAppContext()).inflate(R.layout.dialog_progress_message, null);
            dialogMessage = (TextView)customView.findViewById(R.id.dialog_message);
            builder.customView(customView, true);
            loadingDialog = builder.build();
        }
        dialogMessage.setText(message);
        loadingDialog.show();
    }
    
    private void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
	
	void showExitDialog(){
		String info = paymentEdit.getText().toString();
		// Text of 10 characters or fewer is rejected with a toast, so 11 is the minimum, e.g.
		// "0123456789" fails.
		if(info.length() <= 10){
			Toast.makeText(getApplicationContext(), AppUtil.formatString1(R.string.payment_info_too_short, Integer.toString(10)), Toast.LENGTH_LONG).show();
		}else{
			// Kept before sending so the success handler stores exactly the submitted text.
			paymentInfo = info;
			showProgress(AppUtil.getString2(R.string.saving));
			
			// Request code 1 matches the check in onRequestSuccess.
			Message msg = requestHandler.obtainMessage(1);
        	Map<String ,String> params = new HashMap<String, String>();
        	params.put("seller_id", DataManager.getInstance().getSellerId());
        	params.put("info", info);
        	new UpdatePaymentRequest(AppUtil.getAppContext(), params, msg).execute();
		}
	}
	
	@Override
	protected void onRequestError(int requestCode, ResponseError response) {
		dismissProgress();
		Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.request_failed), Toast.LENGTH_LONG).show();
		super.onRequestError(requestCode, response);
	}
	
	@Override
	protected void onRequestSuccess(int requestCode, Object result) {
		dismissProgress();
		if (requestCode == 1) {
			ResultModel model = (ResultModel)result;
            // A status other than "0" shows the server message. On "0" the offline-info flag is
            // set to 1, the text is persisted, and handleLoginRedirect gets the "from" extra.
            if (!model.mStatusCode.equals("0")) {
                showMessage(model.mObj);
            } else {
            	Toast.makeText(getApplicationContext(), R.string.payment_info_saved, Toast.LENGTH_LONG).show();
                PreferenceUtil.putInt("sp_key_has_offline_info", 1);
                PreferenceUtil.putString("sp_key_shop_payment_info",paymentInfo);
                AppUtil.handleLoginRedirect(this, from);
            }
		}
	}
}
