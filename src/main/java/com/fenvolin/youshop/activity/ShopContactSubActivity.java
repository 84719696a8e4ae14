/*
 * Edit screen for one shop contact field, chosen by the contact_tag extra (Line, KaKao, Wechat,
 * WhatsApp or email). It works on the ShopInfoContact passed in as contact_data. onCreate fills
 * the EditText, hint and title from that object. The submit menu item writes the trimmed text into
 * the matching field and sends the whole contact object as JSON in an UpdateShopInfoRequest. When
 * the reply has status 0, the server's updated contact is returned to the caller with RESULT_OK
 * and the screen closes.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.model.ShopInfoContact;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateShopInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class ShopContactSubActivity extends BaseActivity{
	
	Toolbar toolbar;

	EditText contactOtherView;
	
	/**
	 * Contact object received from the caller. saveContactField edits it in place, and it is
	 * serialized whole, so every field except the edited one is sent as it arrived.
	 */
	private ShopInfoContact contactInfo;
	private String contactTag;

	/**
	 * Tags are matched exactly and are case-sensitive. An unmatched tag changes nothing, but
	 * submitContact still sends the object.
	 */
	private void saveContactField(String tag,String value){
		if(TextUtils.equals(tag,"Line")){
			contactInfo.setLine(value);
		}else if(TextUtils.equals(tag,"KaKao")){
			contactInfo.setKakao_talk(value);
		}else if(TextUtils.equals(tag,"Wechat")){
			contactInfo.setWeixin(value);
		}else if(TextUtils.equals(tag,"WhatsApp")){
			contactInfo.setWhatsapp(value);
		}else if(TextUtils.equals(tag,"email")){
			contactInfo.setEmail(value);
		}
	}
	
	/**
	 * Hides the keyboard for the focused view and closes the screen without saving or setting a
	 * result.
	 */
	void showExitDialog() {
    	AppUtil.hideSoftInput(this, getCurrentFocus());
		finish();
	}

	@Override
	protected void onRequestError(int requestIdentifier, ResponseError error) {
		try {
			loadingView.dismiss();
			Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.text_server_error), Toast.LENGTH_SHORT).show();
			super.onRequestError(requestIdentifier, error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestSuccess(int requestIdentifier, Object o) {
		try {
			// On status 0, the reply's object is taken as a ShopInfo and its contact is sent back
			// under contact_data. Any other status leaves the screen open. A failed cast ends in
			// the catch block and is only printed.
			loadingView.dismiss();
			ResultModel result = (ResultModel)o;
			if(TextUtils.equals(result.mStatusCode, "0")) {
				ShopInfo shopInfo = (ShopInfo)result.mObj;
				ShopActivity.needReloadShopInfo = true;
				Intent intent = new Intent();
				intent.putExtra("contact_data", shopInfo.getContact());
				setResult(RESULT_OK,intent);
				finish();
				Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.success), Toast.LENGTH_SHORT).show();
			}
			super.onRequestSuccess(requestIdentifier, o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void submitContact(){
		try{
			AppUtil.hideSoftInput(this, getCurrentFocus());
			// Trimmed so that surrounding spaces are not saved. An empty result is allowed and
			// stores an empty value.
			String contact = contactOtherView.getText().toString().trim();
			// For email only, a non-empty value must pass AppUtil.isValidEmail. An empty value is
			// still allowed, so an address can be removed.
			if(TextUtils.equals(contactTag, "email")) {
				if(!TextUtils.isEmpty(contact) && !AppUtil.isValidEmail(contact)){
					Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if(TextUtils.isEmpty(contact) && !TextUtils.equals(contactTag, "Line") && !TextUtils.equals(contactTag, "KaKao") && !TextUtils.equals(contactTag, "Wechat") && !TextUtils.equals(contactTag, "WhatsApp") && TextUtils.equals(contactTag, "email")) {
				// empty values are submitted as well
			}
			loadingView.show();
			saveContactField(contactTag, contact);
			Map<String, String> params = new HashMap<>();
			Message msg = requestHandler.obtainMessage(1);
			// Only fields marked with Gson's @Expose annotation are written into the JSON sent as
			// the contact parameter.
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			params.put("contact", builder.create().toJson(contactInfo));
			new UpdateShopInfoRequest(AppUtil.getAppContext(), params, msg).execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_contact_sub);
		setStaticTexts();
		ButterKnife.inject(this);
	    setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back_white);
		
		contactTag = getIntent().getStringExtra("contact_tag");
		contactInfo = (ShopInfoContact)getIntent().getSerializableExtra("contact_data");
		
		String input = "";
		String title = "";
		// Each tag sets its hint, its title and the current value, and places the cursor after the
		// text. An unmatched tag leaves the field empty, with a blank hint and title.
		if(TextUtils.equals(contactTag, "Line")){
			input = getString(R.string.contact_hint_line);
			title = getString(R.string.text_line);
			contactOtherView.setText(contactInfo.getLine());
			contactOtherView.setSelection(contactInfo.getLine().length());
		}else if(TextUtils.equals(contactTag, "KaKao")){
			input = getString(R.string.contact_hint_kakaotalk);
			title = getString(R.string.text_kakaotalk);
			contactOtherView.setText(contactInfo.getKakao_talk());
			contactOtherView.setSelection(contactInfo.getKakao_talk().length());
		}else if(TextUtils.equals(contactTag, "Wechat")){
			input = getString(R.string.contact_hint_wechat);
			title = getString(R.string.text_wechat);
			contactOtherView.setText(contactInfo.getWeixin());
			contactOtherView.setSelection(contactInfo.getWeixin().length());
		}else if(TextUtils.equals(contactTag, "WhatsApp")){
			input = getString(R.string.contact_hint_whatsapp);
			title = getString(R.string.text_whatsapp);
			contactOtherView.setText(contactInfo.getWhatsapp());
			contactOtherView.setSelection(contactInfo.getWhatsapp().length());
		}else if(TextUtils.equals(contactTag, "email")){
			input = getString(R.string.email_input_hint);
			title = getString(R.string.text_email);
			contactOtherView.setText(contactInfo.getEmail());
			contactOtherView.setSelection(contactInfo.getEmail().length());
		}
		contactOtherView.setHint(input);
		getSupportActionBar().setTitle(title);
		
		// Shown by submitContact and dismissed by both reply handlers.
		loadingView = new DefLoading(this, 0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_shop_submit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The submit item sends the form, and the back arrow leaves without saving. Every item is
		// reported as consumed.
		switch (item.getItemId()) {
			case R.id.action_submit:
				submitContact();
				break;
			case android.R.id.home:
				showExitDialog();
				break;
		}
		return true;
	}
}
