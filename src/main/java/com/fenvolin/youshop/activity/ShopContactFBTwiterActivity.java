/*
 * Screen for linking a shop's Facebook or Twitter account and choosing which of its items are
 * shown, selected by the contact_tag intent extra. Link and switch state are kept in
 * PreferenceUtil keys. initFacebookView and initTwitterView draw the screen from those keys, and
 * onActivityResult marks the account linked when the OAuth page returns RESULT_OK. A switch tap
 * only records pendingAction and sends an UpdateShopInfoRequest; the checkbox and its stored key
 * change in onRequestSuccess once the reply has status 0. Unlinking sends an unbind request, and
 * its success clears the account's keys and redraws the panel.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UnBindFacebookRequest;
import com.fenvolin.youshop.request.UnBindTwitterRequest;
import com.fenvolin.youshop.request.UpdateShopInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class ShopContactFBTwiterActivity extends BaseActivity{
	
	Toolbar toolbar;

	ImageView shopContactIcon;

	TextView shopContactName;

	// facebook view
	LinearLayout facebookView;

	CheckBox facebookLikeCheckBox;
	
	CheckBox facebookCommentCheckBox;

	// twitter view
	LinearLayout twitterView;

	CheckBox twitterCheckBox;

	TextView linkButton;

	TextView unlinkButton;

	/**
	 * Which switch the outstanding update is for, set by the toggle methods and read in
	 * onRequestSuccess. Only one value is held, so any reply is applied to the switch that was
	 * tapped last.
	 */
	private int pendingAction;
	/**
	 * Passed to startActivityForResult and matched again in onActivityResult to tell which account
	 * was linked.
	 */
	private final int facebookRequestCode = 5;
	private final int twitterRequestCode = 6;

	/**
	 * Stored in pendingAction, and also used to select the branch in updateSwitchState.
	 */
	private final int facebookLikeAction = 10;
	private final int facebookCommentAction = 11;
	private final int twitterFollowAction = 12;
	
	/**
	 * Either facebook or twitter, taken from the intent. With any other value, neither init method
	 * runs, and the link and unlink taps send no request.
	 */
	private String contactTag;

	/**
	 * Sends all three show flags together in one UpdateShopInfoRequest tagged with message what 1.
	 * The tapped switch gets the inverse of its checkbox, and the other two flags come from their
	 * stored keys with a default of 0. Example: a Facebook like tap with the box unchecked and
	 * nothing stored sends isShowFB=1, isShowFBComment=0, isShowTW=0.
	 */
	private void updateSwitchState(int actionCode) {
		Message msg = requestHandler.obtainMessage(1);
		Map<String, String> params = new HashMap<>();
		if (actionCode == facebookLikeAction) {
			// The toggle method has already undone the tap, so the box still shows the old state
			// here. Unchecked therefore means the user asked to turn the switch on.
			if (!facebookLikeCheckBox.isChecked()) {
				params.put("isShowFB", String.valueOf(1));
			} else {
				params.put("isShowFB", String.valueOf(0));
			}
			params.put("isShowFBComment", String.valueOf(PreferenceUtil.getInt("sp_key_facebook_comments_switch_state", 0)));
			params.put("isShowTW", String.valueOf(PreferenceUtil.getInt("sp_key_twitter_follow_switch_state", 0)));
		} else if (actionCode == facebookCommentAction) {
			if (!facebookCommentCheckBox.isChecked()) {
				params.put("isShowFBComment", String.valueOf(1));
			} else {
				params.put("isShowFBComment", String.valueOf(0));
			}
			params.put("isShowFB", String.valueOf(PreferenceUtil.getInt("sp_key_facebook_like_switch_state", 0)));
			params.put("isShowTW", String.valueOf(PreferenceUtil.getInt("sp_key_twitter_follow_switch_state", 0)));
		} else if (actionCode == twitterFollowAction) {
			if (!twitterCheckBox.isChecked()) {
				params.put("isShowTW", String.valueOf(1));
			} else {
				params.put("isShowTW", String.valueOf(0));
			}
			params.put("isShowFB", String.valueOf(PreferenceUtil.getInt("sp_key_facebook_like_switch_state", 0)));
			params.put("isShowFBComment", String.valueOf(PreferenceUtil.getInt("sp_key_facebook_comments_switch_state", 0)));
		}
		loadingView.show();
		new UpdateShopInfoRequest(AppUtil.getAppContext(), params, msg).execute();
	}

	/**
	 * Starts WebViewActivity in this app's package and waits for a result. The url, title and
	 * loginType extras are passed on as given, and requestCode tells onActivityResult which
	 * account to mark as linked.
	 */
	private void openOAuthPage(int requestCode, String oAuthUrl, String title,String type) {
		Intent intent = new Intent();
		intent.setClassName(AppUtil.getAppContext().getPackageName(), WebViewActivity.class.getName());
		intent.putExtra("url", oAuthUrl);
		intent.putExtra("title", title);
		intent.putExtra("loginType",type);
		startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Sends a parameterless unbind request tagged with what 2, and its success branch clears the
	 * Facebook keys. The loading view was already shown by unbindAccount.
	 */
	private void unbindFacebook() {
		Message msg = requestHandler.obtainMessage(2);
		HashMap<String, String> params = new HashMap<String, String>();
		new UnBindFacebookRequest(AppUtil.getAppContext(), params, msg).execute();
	}
	
	/**
	 * Twitter counterpart of unbindFacebook, tagged with what 3.
	 */
	private void unbindTwitter() {
		Message msg = requestHandler.obtainMessage(3);
		HashMap<String, String> params = new HashMap<String, String>();
		new UnBindTwitterRequest(AppUtil.getAppContext(), params, msg).execute();
	}

	/**
	 * Draws the Facebook panel from stored state. A like_state of 1 counts as linked: the unlink
	 * button shows, the icon is selected, the stored name or the default title is displayed, and
	 * both checkboxes follow their switch keys and are enabled. Any other value shows the link
	 * button and disables and clears both boxes, so switches can't be changed before linking.
	 */
	private void initFacebookView() {
		getSupportActionBar().setTitle(R.string.visit_facebook_page);
		facebookView.setVisibility(View.VISIBLE);
		shopContactIcon.setImageResource(R.drawable.shop_contect_fb);

		int fbLikeState = PreferenceUtil.getInt(
				"sp_key_facebook_like_state", 0);
		int fbLikeSwitchState = PreferenceUtil.getInt(
				"sp_key_facebook_like_switch_state", 0);
		int fbCommentSwitchState = PreferenceUtil.getInt("sp_key_facebook_comments_switch_state", 0);
		
		if (fbLikeState == 1) {
			unlinkButton.setVisibility(View.VISIBLE);
			linkButton.setVisibility(View.GONE);
			shopContactIcon.setSelected(true);
			String fbName = PreferenceUtil.getString(
					"sp_key_facebook_user_name", "");
			if (!TextUtils.isEmpty(fbName)) {
				shopContactName.setText(fbName);
			} else {
				shopContactName.setText(getString(R.string.visit_facebook_page));
			}

			if (fbLikeSwitchState == 1) {
				facebookLikeCheckBox.setChecked(true);
			} else {
				facebookLikeCheckBox.setChecked(false);
			}
			if(fbCommentSwitchState == 1){
				facebookCommentCheckBox.setChecked(true);
			}else{
				facebookCommentCheckBox.setChecked(false);
			}
			
			facebookLikeCheckBox.setEnabled(true);
			facebookCommentCheckBox.setEnabled(true);
		} else {
			shopContactIcon.setSelected(false);
			linkButton.setVisibility(View.VISIBLE);
			unlinkButton.setVisibility(View.GONE);
			shopContactName.setText(getString(R.string.visit_facebook_page));
			facebookLikeCheckBox.setEnabled(false);
			facebookLikeCheckBox.setChecked(false);
			facebookCommentCheckBox.setEnabled(false);
			facebookCommentCheckBox.setChecked(false);
		}
	}

	/**
	 * Twitter counterpart of initFacebookView, with a single switch read from
	 * sp_key_twitter_follow_switch_state.
	 */
	private void initTwitterView() {
		getSupportActionBar().setTitle(R.string.visit_twitter_page);
		shopContactIcon.setImageResource(R.drawable.shop_contect_twitter);
		twitterView.setVisibility(View.VISIBLE);

		int twLikeState = PreferenceUtil.getInt(
				"sp_key_twitter_like_state", 0);
		int twFollowSwitchState = PreferenceUtil.getInt("sp_key_twitter_follow_switch_state",0);

		if (twLikeState == 1) {
			unlinkButton.setVisibility(View.VISIBLE);
			linkButton.setVisibility(View.GONE);
			shopContactIcon.setSelected(true);
			String twitterName = PreferenceUtil.getString(
					"sp_key_twitter_user_name", "");
			if (!TextUtils.isEmpty(twitterName)){
				shopContactName.setText(twitterName);
			} else {
				shopContactName.setText(getString(R.string.visit_twitter_page));
			}
			if(twFollowSwitchState == 1){
				twitterCheckBox.setChecked(true);
			}else{
				twitterCheckBox.setChecked(false);
			}
			twitterCheckBox.setEnabled(true);
		} else {
			linkButton.setVisibility(View.VISIBLE);
			unlinkButton.setVisibility(View.GONE);
			shopContactIcon.setSelected(false);
			shopContactName.setText(getString(R.string.visit_twitter_page));
			twitterCheckBox.setEnabled(false);
			twitterCheckBox.setChecked(false);
		}
	}
	
	/**
	 * A CheckBox flips its own checked state before its click listener runs, so flipping it here
	 * restores the state it had before the tap. The box then changes only in onRequestSuccess. It
	 * stays as it was if the request fails or returns a non-zero status.
	 */
	void toggleFacebookLike(){
		pendingAction = facebookLikeAction;
		facebookLikeCheckBox.setChecked(!facebookLikeCheckBox.isChecked());
		updateSwitchState(pendingAction);
	}
	
	/**
	 * Same pattern as toggleFacebookLike, applied to the comments switch.
	 */
	void toggleFacebookComment(){
		pendingAction = facebookCommentAction;
		facebookCommentCheckBox.setChecked(!facebookCommentCheckBox.isChecked());
		updateSwitchState(pendingAction);
	}
	
	/**
	 * Same pattern as toggleFacebookLike, applied to the Twitter follow switch.
	 */
	void toggleTwitterFollow(){
		pendingAction = twitterFollowAction;
		twitterCheckBox.setChecked(!twitterCheckBox.isChecked());
		updateSwitchState(pendingAction);
	}

	/**
	 * Opens the OAuth page for the current contactTag. The URL is the stored OAuth URL key, with
	 * the Constants value passed as the default, followed by the user id. The result comes back in
	 * onActivityResult. Any exception is printed, and no page is opened.
	 */
	void showExitDialog() {
		try {
			if (TextUtils.equals(contactTag, "facebook")) {
				openOAuthPage(facebookRequestCode,PreferenceUtil.getString("sp_key_facebook_oauth_url", Constants.DEFAULT_FACEBOOK_OAUTH_URL) + DataManager.getInstance().getUserId(), AppUtil.getString2(R.string.baidu_map_poi), "facebook_type");
			}else if(TextUtils.equals(contactTag, "twitter")) {
				openOAuthPage(twitterRequestCode,PreferenceUtil.getString("sp_key_twitter_oauth_url", Constants.DEFAULT_TWITTER_OAUTH_URL) + DataManager.getInstance().getUserId(), AppUtil.getString2(R.string.oauth_txt_twitter), "twitter_type");
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestError(int requestIdentifier, ResponseError error) {
		// Every failed request hides the loading view and shows a server error toast. The
		// checkboxes and stored keys are left untouched, so a failed toggle leaves its switch
		// where it was.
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
		// requestIdentifier matches the message what used when the request was sent: 1 for a
		// switch update, 2 for the Facebook unbind, 3 for the Twitter unbind.
		try {
			ResultModel result = (ResultModel)o;
			loadingView.dismiss();
			if(requestIdentifier == 1){
				// A status other than "0" returns before the success toast, the reload flag and
				// the super call. The loading view has already been dismissed above.
				if (!TextUtils.equals(result.mStatusCode, "0")) return;
				if (pendingAction == facebookLikeAction) {
					// This flip is what finally applies the tap. The stored switch key is then set
					// to match the box: 1 for checked, 0 for unchecked.
					facebookLikeCheckBox.setChecked(!facebookLikeCheckBox.isChecked());

					if (!facebookLikeCheckBox.isChecked()) {
						PreferenceUtil.putInt(
								"sp_key_facebook_like_switch_state",
								0);
					} else {
						PreferenceUtil.putInt(
								"sp_key_facebook_like_switch_state",
								1);
					}
				}else if(pendingAction == facebookCommentAction){
					facebookCommentCheckBox.setChecked(!facebookCommentCheckBox.isChecked());

					if (!facebookCommentCheckBox.isChecked()) {
						PreferenceUtil.putInt("sp_key_facebook_comments_switch_state",
								0);
					} else {
						PreferenceUtil.putInt("sp_key_facebook_comments_switch_state",
								1);
					}
				}else if(pendingAction == twitterFollowAction) {
					twitterCheckBox.setChecked(!twitterCheckBox.isChecked());

					if (!twitterCheckBox.isChecked()) {
						PreferenceUtil.putInt(
								"sp_key_twitter_follow_switch_state",
								0);
					} else {
						PreferenceUtil.putInt(
								"sp_key_twitter_follow_switch_state",
								1);
					}
				}
			}else if(requestIdentifier == 2){
				if (!TextUtils.equals(result.mStatusCode, "0")) return;
				// Resets the linked flag, both switch keys and the name, so that initFacebookView
				// redraws the panel in its unlinked state.
				PreferenceUtil.putInt("sp_key_facebook_like_state", 0);
				PreferenceUtil.putInt("sp_key_facebook_like_switch_state", 0);
				PreferenceUtil.putInt("sp_key_facebook_comments_switch_state", 0);
				PreferenceUtil.putString("sp_key_facebook_user_name", "");
				initFacebookView();
			}else if(requestIdentifier == 3){
				if (!TextUtils.equals(result.mStatusCode, "0")) return;
				PreferenceUtil.putInt("sp_key_twitter_like_state", 0);
				PreferenceUtil.putInt("sp_key_twitter_follow_switch_state", 0);
				PreferenceUtil.putString("sp_key_twitter_user_name", "");
				initTwitterView();
			}
			
			// Set for every reply that gets past the status checks, so ShopActivity reloads shop
			// info after each successful change.
			ShopActivity.needReloadShopInfo = true;
			Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.success), Toast.LENGTH_SHORT).show();
			super.onRequestSuccess(requestIdentifier, o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the loading view and then sends the unbind request that matches contactTag. The reply
	 * handlers hide the view again.
	 */
	void unbindAccount(){
		try{
			loadingView.show();
			if (TextUtils.equals(contactTag, "facebook")) {
				unbindFacebook();
			}else if(TextUtils.equals(contactTag, "twitter")) {
				unbindTwitter();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the screen with RESULT_OK whether or not anything changed, first hiding the loading
	 * view if it is showing.
	 */
	void finishWithResult(){
		if(loadingView.isShowing()) loadingView.dismiss();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The order matters. The layout must be set before ButterKnife.inject looks up views, and the
	 * toolbar must be injected before it becomes the action bar that the init methods retitle.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_contact_fb_twitter);
		setStaticTexts();
		ButterKnife.inject(this);
	    setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back_white);
		
		contactTag = getIntent().getStringExtra("contact_tag");
		
		if (TextUtils.equals(contactTag, "facebook")) {
			initFacebookView();
		}else if (TextUtils.equals(contactTag, "twitter")) {
			initTwitterView();
		}

		loadingView = new DefLoading(this, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar's home item is handled, but every item is reported as consumed.
		switch (item.getItemId()) {
			case android.R.id.home:
				finishWithResult();
				break;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK marks the account linked and updates the same views as the linked branch of
		// the init methods. It only enables the checkboxes and does not change whether they are
		// checked. The name shown is whatever is stored under the name key at this moment, or the
		// default title if that is empty. Other result codes go to the superclass.
		try{
			if(resultCode == RESULT_OK){
				if(requestCode == facebookRequestCode){
					PreferenceUtil.putInt("sp_key_facebook_like_state", 1);
					unlinkButton.setVisibility(View.VISIBLE);
					linkButton.setVisibility(View.GONE);
					shopContactIcon.setSelected(true);
					facebookLikeCheckBox.setEnabled(true);
					facebookCommentCheckBox.setEnabled(true);
					String name = PreferenceUtil.getString("sp_key_facebook_user_name", "");
					if(!TextUtils.isEmpty(name)){
						shopContactName.setText(name);
					}else{
						shopContactName.setText(getString(R.string.visit_facebook_page));
					}
				}else if(requestCode == twitterRequestCode){
					PreferenceUtil.putInt("sp_key_twitter_like_state", 1);
					unlinkButton.setVisibility(View.VISIBLE);
					linkButton.setVisibility(View.GONE);
					shopContactIcon.setSelected(true);
					twitterCheckBox.setEnabled(true);
					String name = PreferenceUtil.getString("sp_key_twitter_user_name", "");
					if(!TextUtils.isEmpty(name)){
						shopContactName.setText(name);
					}else{
						shopContactName.setText(getString(R.string.visit_twitter_page));
					}
				}
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
