/*
 * Runs the phone-number screen that either logs a user in with calling code, phone and password
 * or, in register mode, checks whether a number is already registered before sending it on to SMS
 * verification. onCreate reads the mode and pass-through extras, loads the calling-code list from
 * assets into two lookup maps, then wires the views. Three text watchers keep the submit menu item
 * enabled only while the zone name is a known country, the phone is non-empty and, in login mode,
 * the password has at least six characters. submit validates the inputs, saves them to preferences
 * and sends a request whose message code (1 check, 2 login, 3 add shop) selects the branch in
 * onRequestSuccess. Dialogs and the forgot-password result can flip registerMode at runtime, so
 * each mode switch also swaps the title, the visible rows and the menu state.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.CheckPhoneStateModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.push.GcmUtils;
import com.fenvolin.youshop.request.AddShopRequest;
import com.fenvolin.youshop.request.CheckPhoneNumStateRequest;
import com.fenvolin.youshop.request.LoginRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.LocaleUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.DefLoading;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * Also acts as the click listener for the zone selector and the forgot-password link, handled in
 * onClick at the end.
 */
public class LoginRegisterInputActivity extends BaseActivity
	implements View.OnClickListener {
	private View zoneSelector;
	TextView zoneNameText;
	EditText zeroCodeEdit;
	EditText phoneEdit;
	EditText passwordEdit;
	TextView titleText;
	TextView forgotPasswordText;
	View forgotPasswordRow;
	private TextView termsText;
	MenuItem submitMenuItem;
	/**
	 * The three legal page URLs are built once, with the language current when the activity is
	 * created. MyUrlSpan compares a clicked link against them by exact string equality to pick a
	 * page title.
	 */
	String termsUrl = Constants.vshopUrl + "/1/H5/pages/learnMore/termsOfService.html?lang=" + LocaleUtil.getLanguage();
	String buyerTermsUrl = Constants.vshopUrl + "/1/H5/pages/learnMore/buyerTermsOfService.html?lang=" + LocaleUtil.getLanguage();
	String privacyUrl = Constants.vshopUrl + "/1/H5/pages/learnMore/privacyPolicy.html?lang=" + LocaleUtil.getLanguage();
	private MaterialDialog accountDialog = null;
	private MaterialDialog phoneConfirmDialog = null;
	/**
	 * Maps a calling code to the first country read for it. When several countries share one code,
	 * the earliest entry in the asset list wins. submit accepts only codes present here.
	 */
	private Map<Integer, String> codeToCountry = new HashMap<Integer, String>();
	/**
	 * Maps a country name back to its code, with the last entry winning. Every watcher treats the
	 * zone name as valid only if it is a key here.
	 */
	Map<String, Integer> countryToCode = new HashMap<String, Integer>();
	/**
	 * True when checking a number for registration instead of logging in. It starts from the
	 * isRegister extra and is flipped by the account dialog and by a returning forgot-password
	 * flow.
	 */
	boolean registerMode = false;
	/**
	 * Parsed from the phone-state response; it decides which text and which mode switch the
	 * account dialog offers.
	 */
	boolean registered = false;
	/**
	 * Guards onResume so the device calling code is applied on the first resume only, not over a
	 * value the user has typed since.
	 */
	boolean callingCodeApplied = false;
	/**
	 * countryCode, countryName and phoneNum are copied from the inputs only after submit validates
	 * them. The confirm dialog and its intent read these copies, not the fields.
	 */
	int countryCode = 1;
	String countryName = "";
	String phoneNum = "";
	String facebookUid = "";
	String facebookUname = "";
	/**
	 * from, pageTitle and pageUrl come from the launching intent and are passed unchanged to the
	 * next screens. from also steers the redirect after login.
	 */
	String from = "";
	String pageTitle = "";
	String pageUrl = "";
	@InjectView(R.id.toolbar)
	Toolbar toolbar;
	/**
	 * Besides gating the submit item like the other watchers, keeps the zone name in step with the
	 * typed code.
	 */
	TextWatcher zeroCodeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				String codeStr = s.toString();
				int code = -1;
				// Empty input becomes -1, which getCountryName turns into the custom-country text.
				// Non-numeric text throws and is swallowed by the catch below, leaving the name
				// and menu as they were.
				if (!TextUtils.isEmpty(codeStr)) {
					code = Integer.valueOf(codeStr);
				}
				String tmp = zoneNameText.getText().toString();
				// The name is replaced only when it is not a known country or maps to a different
				// code. Typing the code that already belongs to the shown country keeps that name
				// instead of swapping in codeToCountry's first entry for a shared code.
				if (!countryToCode.containsKey(tmp) || countryToCode.get(tmp) != code) {
					zoneNameText.setText(getCountryName(code));
				}
				// Validity is judged on the name now shown, after the possible rename. A code
				// missing from the list therefore leaves submit disabled.
				boolean correct = countryToCode.containsKey(zoneNameText
						.getText().toString());
				// Register mode needs only a known zone and a phone; login mode also needs a
				// password of six or more characters. The null checks cover calls made during
				// onCreate, which run before onCreateOptionsMenu sets submitMenuItem.
				if (registerMode){
					if ((correct && phoneEdit.getText().length() > 0)) {
						if (submitMenuItem != null) {
							submitMenuItem.setEnabled(true);
							submitMenuItem.setTitle(R.string.continueText);
						}
					} else {
						if (submitMenuItem != null) {
							submitMenuItem.setEnabled(false);
						}
					}
				} else {
					if (correct && phoneEdit.getText().length() > 0
							&& passwordEdit.getText().length() >= 6) {
						if (submitMenuItem != null) {
							submitMenuItem.setEnabled(true);
							submitMenuItem.setTitle(R.string.continueText);
						}
					} else {
						if (submitMenuItem != null) {
							submitMenuItem.setEnabled(false);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Applies the same enabling rule as zeroCodeWatcher, reading the phone length from the edited
	 * text itself.
	 */
	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean correct = countryToCode.containsKey(zoneNameText
					.getText().toString());
			if (registerMode) {
				if (s.length() > 0 && correct) {
					if (submitMenuItem != null) {
						submitMenuItem.setEnabled(true);
						submitMenuItem.setTitle(R.string.continueText);
					}
				} else {
					if (submitMenuItem != null) {
						submitMenuItem.setEnabled(false);
					}
				}
			} else {
				if (s.length() > 0 && correct
						&& passwordEdit.getText().length() >= 6) {
					if (submitMenuItem != null) {
						submitMenuItem.setEnabled(true);
						submitMenuItem.setTitle(R.string.continueText);
					}
				} else {
					if (submitMenuItem != null) {
						submitMenuItem.setEnabled(false);
					}
				}
			}
		}
	};
	/**
	 * Applies the login-mode rule whatever registerMode is: a password of six or more characters,
	 * a known zone and a non-empty phone.
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean correct = countryToCode.containsKey(zoneNameText
					.getText().toString());
			if (s.length() >= 6 && correct && phoneEdit.getText().length() > 0) {
				if (submitMenuItem != null) {
					submitMenuItem.setEnabled(true);
					submitMenuItem.setTitle(R.string.continueText);
				}
			} else {
				if (submitMenuItem != null) {
					submitMenuItem.setEnabled(false);
				}
			}
		}
	};

	// A few calling codes have fixed names; the rest come from the loaded zone list.
	private String getCountryName(int code) {
		// Example trace: an empty code arrives as -1 and yields the custom-country text, while a
		// positive code absent from codeToCountry yields the unknown text. The four fixed codes
		// are tested before the map, so the map is never consulted for them.
		return code == 1 ? AppUtil.getString(R.string.defaultCountry)
				: (code == 44 ? AppUtil.getString(R.string.indonesia)
						: (code == 39 ? AppUtil
								.getString(R.string.singapore) : (code == 64 ? AppUtil
								.getString(R.string.unitedKingdom) : (code < 0 ? AppUtil
								.getString(R.string.customCountry)
								: codeToCountry != null
										&& codeToCountry.containsKey(code) ? codeToCountry
										.get(code) : AppUtil
										.getString(R.string.unknow)))));
	}

	/**
	 * Binds the views by id, sets the title and row visibility for the current mode and
	 * facebookUid, restores the saved code, zone and phone, and builds the clickable terms text.
	 * It must run after loadZoneCodes, because writing the code here fires zeroCodeWatcher, which
	 * looks names up in both maps.
	 */
	private void showExitDialog() {
		titleText = (TextView) findViewById(R.id.input_phone_title_text);
		zoneSelector = findViewById(R.id.zoneCodeSelector);
		zoneNameText = (TextView) findViewById(R.id.input_zone_text);
		zeroCodeEdit = (EditText) findViewById(R.id.phone_code_first);
		phoneEdit = (EditText) findViewById(R.id.input_phone_edittext);
		forgotPasswordRow = findViewById(R.id.forgotPasswordRow);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		forgotPasswordText = (TextView) findViewById(R.id.forgotPasswordText);
		termsText = (TextView) findViewById(R.id.termsText);
		// Created here, so submit and the request callbacks depend on showExitDialog having run
		// first.
		loadingView = new DefLoading(this, 0);
		if (registerMode) {
			if (!TextUtils.isEmpty(facebookUid)) {
				getSupportActionBar().setTitle(R.string.loginTitle);
			} else {
				getSupportActionBar().setTitle(R.string.registerTitle);
			}
			titleText.setVisibility(View.VISIBLE);
			forgotPasswordRow.setVisibility(View.GONE);
			forgotPasswordText.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(facebookUid)) {
				getSupportActionBar().setTitle(R.string.loginTitle);
			} else {
				getSupportActionBar().setTitle(R.string.loginMobileNumber);
			}
			titleText.setVisibility(View.GONE);
			forgotPasswordRow.setVisibility(View.VISIBLE);
			forgotPasswordText.setVisibility(View.VISIBLE);
		}
		zoneSelector.setOnClickListener(this);
		// The saved zone name is written before the code. The watcher, fired by the code's
		// setText, can then keep the name when it matches the saved code and replace it otherwise.
		// The saved code defaults to 1.
		zoneNameText.setText(PreferenceUtil.getString("sp_key_zone_name",
				AppUtil.getString(R.string.defaultCountry)));
		// The listener is attached before the code is written, so the first setText already
		// validates the zone and names it.
		zeroCodeEdit.addTextChangedListener(zeroCodeWatcher);
		zeroCodeEdit.setText("" + PreferenceUtil.getInt("sp_key_zero_code", 1));
		// Tapping the plus sign moves focus into the code field with the cursor at its end.
		findViewById(R.id.plusText).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						zeroCodeEdit.requestFocus();
						zeroCodeEdit.setSelection(zeroCodeEdit
								.getText().length());
					}
				});
		phoneEdit.setHint(AppUtil.getString(R.string.mobile_number));
		phoneEdit.addTextChangedListener(phoneWatcher);
		passwordEdit.setHint(AppUtil.getString(R.string.password));
		passwordEdit.addTextChangedListener(passwordWatcher);
		String tmpPhone = PreferenceUtil.getString("sp_key_login_phone_num",
				"");
		// Spaces are stripped from the saved number before it is shown. With a saved number, login
		// mode jumps straight to the password field.
		tmpPhone = tmpPhone.replace(" ", "");
		if (!TextUtils.isEmpty(tmpPhone)) {
			phoneEdit.setText(tmpPhone);
			if (registerMode) {
				phoneEdit.setSelection(phoneEdit.getText().length());
				phoneEdit.requestFocus();
			} else {
				passwordEdit.requestFocus();
			}
		} else {
			phoneEdit.requestFocus();
		}
		String tmpStr = "<u>" + AppUtil.getString(R.string.forgetpassword)
				+ "</u>";
		forgotPasswordText.setText(Html.fromHtml(tmpStr));
		forgotPasswordText.setOnClickListener(this);
		// Builds HTML with three anchors pointing at the legal URLs; the text around them comes
		// from string resources.
		String str = AppUtil.getString(R.string.register_next_tips)
				+ " <a href='" + termsUrl + "'>"
				+ AppUtil.getString(R.string.terms_of_service) + "</a> , <a href='"
				+ buyerTermsUrl + "'>"
				+ AppUtil.getString(R.string.buyer_terms_title)
				+ "</a> " + AppUtil.getString(R.string.register_and)
				+ " <a href='" + privacyUrl + "'>"
				+ AppUtil.getString(R.string.privacyPolicy) + "</a>";
		termsText.setText(Html.fromHtml(str));
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
		// Replace the plain URL spans with spans that open the in-app web view.
		if (termsText.getText() instanceof Spannable) {
			// Offsets are read from the TextView's own spans and reapplied to a second parse of
			// the same HTML, which yields identical text, so the positions line up. clearSpans
			// also drops every other span from that copy.
			int end = str.length();
			Spannable sp = (Spannable) termsText.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(
					Html.fromHtml(str));
			style.clearSpans();
			for (URLSpan url : urls) {
				MyUrlSpan myURLSpan = new MyUrlSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 给TextView赋值
			termsText.setText(style);
		}
	}

	/**
	 * Uses the response object as the message only when it is a non-empty String. Otherwise it
	 * falls back to the register or login failure text for the current mode.
	 */
	private void showErrorToast(Object obj) {
		String msg = "";
		if (obj instanceof String) {
			msg = (String) obj;
		}
		if (TextUtils.isEmpty(msg)) {
			if (registerMode) {
				msg = AppUtil.getString(R.string.register_fail);
			} else {
				msg = AppUtil.getString(R.string.login_fail);
			}
		}
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	private void showPhoneConfirmDialog(final boolean isResetPassword) {
		// Example: code 65 and phone 81234567 give "+65 81234567" in the confirmation message.
		String telephone = "+" + countryCode + " " + phoneNum;
		String title = AppUtil.getString(R.string.sendMsgConfirmTitle);
		String msg = AppUtil.formatString1(R.string.sendMsgConfirmMsg, telephone);
		MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
		dialogBuilder.title(title);
		dialogBuilder.content(msg);
		dialogBuilder.iconRes(android.R.drawable.ic_dialog_info);
		dialogBuilder.positiveText(AppUtil.getString(R.string.yeah));
		dialogBuilder.negativeText(AppUtil.getString(R.string.cancel));
		// Confirming opens CheckMsgCodeActivity with the validated copies and every pass-through
		// extra; this activity stays open underneath.
		dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onNegative(MaterialDialog dialog) {
				dialog.cancel();
			}

			@Override
			public void onPositive(MaterialDialog dialog) {
				if (isResetPassword || !TextUtils.isEmpty(facebookUid)) {
				} else {
				}
				Intent intent = new Intent(getApplicationContext(),
						CheckMsgCodeActivity.class);
				intent.putExtra("isResetPassword", isResetPassword);
				intent.putExtra("countryCode", countryCode);
				intent.putExtra("countryName", countryName);
				intent.putExtra("from", from);
				intent.putExtra("title", pageTitle);
				intent.putExtra("url", pageUrl);
				intent.putExtra("phoneNum", phoneNum);
				intent.putExtra("facebook_uid", facebookUid);
				intent.putExtra("facebook_uname", facebookUname);
				startActivity(intent);
			}
		});
		// A new dialog is built on each call and stored so that onDestroy can dismiss it.
		phoneConfirmDialog = dialogBuilder.build();
		if (!phoneConfirmDialog.isShowing()) {
			phoneConfirmDialog.show();
		}
	}

	/**
	 * Static, so the list is shared by every instance and by other classes; loadZoneCodes clears
	 * and refills it on each call.
	 */
	public static List<ZoneInfo> zoneInfos = new ArrayList<LoginRegisterInputActivity.ZoneInfo>();

	// Reads the calling code list from assets and fills both lookup maps.
	private void loadZoneCodes() {
		// Each JSON entry needs code, index and country; name is optional and becomes an empty
		// string when absent. A malformed entry is skipped by the inner catch while the rest still
		// load. A failure to open or parse the file is logged, and the maps keep whatever was
		// added before it.
		InputStream is = null;
		zoneInfos.clear();
		try {
			Log.d("EEE", "lang " + Locale.getDefault().getLanguage());
			is = getAssets().open("en_zero_code.txt");
			String s = FileUtil.readStreamToString(is);
			if (!TextUtils.isEmpty(s)) {
				JSONArray json = new JSONArray(s);
				for (int i = 0; i < json.length(); i++) {
					try {
						ZoneInfo info = new ZoneInfo();
						info.code = json.getJSONObject(i).getInt("code");
						info.index = json.getJSONObject(i).getString("index");
						info.country = json.getJSONObject(i)
								.getString("country");
						info.name = json.getJSONObject(i).optString("name");
						zoneInfos.add(info);
						if (!codeToCountry.containsKey(info.code)) {
							codeToCountry.put(info.code, info.country);
						}
						countryToCode.put(info.country, info.code);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			this.logger.error("load default category error", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request code 1 is the one onClick uses for LoginForgetPasswordActivity. A RESULT_OK from
		// there switches this screen into register mode with the returned code, zone and phone. A
		// missing zone name falls back to the default country text.
		if (arg0 == 1 && arg1 == RESULT_OK) {
			int code = arg2.getIntExtra("countryCode", 1);
			String name = arg2.getStringExtra("countryName");
			String phone = arg2.getStringExtra("phoneNum");
			if (TextUtils.isEmpty(name)) {
				name = AppUtil.getString(R.string.defaultCountry);
			}
			zoneNameText.setText(name);
			zeroCodeEdit.setText(String.valueOf(code));
			registerMode = true;
			titleText.setVisibility(View.VISIBLE);
			forgotPasswordRow.setVisibility(View.GONE);
			forgotPasswordText.setVisibility(View.GONE);
			passwordEdit.setText(null);
			phoneEdit.requestFocus();
			// The password is cleared and the phone text is set after registerMode changes, so the
			// watchers evaluate with the register rule.
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phoneEdit.getText().length());
			// Enabled directly, without waiting for the watchers' check of the zone.
			if (submitMenuItem != null) {
				submitMenuItem.setEnabled(true);
				submitMenuItem.setTitle(R.string.continueText);
			}
			if (!TextUtils.isEmpty(facebookUid)) {
				getSupportActionBar().setTitle(R.string.loginTitle);
			} else {
				getSupportActionBar().setTitle(R.string.registerTitle);
			}
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onBackPressed() {
		// Broadcasts the go-home action before finishing. The toolbar back arrow takes the same
		// path through onOptionsItemSelected.
		sendBroadcast(new Intent("com.fenvolin.youshop.action.gohome"));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before setStaticTexts, which picks the header text from facebookUid.
		// Missing string extras become null, replacing the empty-string defaults.
		registerMode = getIntent().getBooleanExtra("isRegister", false);
		facebookUid = getIntent().getStringExtra("facebook_uid");
		facebookUname = getIntent().getStringExtra("facebook_uname");
		from = getIntent().getStringExtra("from");
		pageTitle = getIntent().getStringExtra("title");
		pageUrl = getIntent().getStringExtra("url");
		// Screen-view events are logged only when the screen is opened from the me entry.
		if (from != null && from.equals("me")) {
			if (registerMode) {
				LoggerFactory.logEvent(R.string.registerLoginPhoneView);
			} else {
				LoggerFactory.logEvent(R.string.loginLoginPhoneView);
			}
		}
		// Clears any zone left from an earlier selection, so onResume applies only a pick made
		// while this screen is open.
		SelectZoneActitvity.selectedZone = null;
		setContentView(R.layout.activity_login_register_input2);
		// Injection must follow setContentView so the toolbar field is bound before
		// setSupportActionBar uses it.
		ButterKnife.inject(this);
		setStaticTexts();
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		// Order matters: the maps must be filled before showExitDialog writes the saved code and
		// triggers zeroCodeWatcher.
		loadZoneCodes();
		showExitDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_submit_default, menu);
		// From here on the watchers and dialogs can change this item; until now their null checks
		// skipped it.
		submitMenuItem = menu.findItem(R.id.action_submit_menu_default);
		if (!registerMode) {
			submitMenuItem.setTitle(R.string.continueText);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Showing dialogs are dismissed before the activity goes away, so no dialog window
		// outlives it.
		if (accountDialog != null && accountDialog.isShowing()) {
			accountDialog.dismiss();
		}
		if (phoneConfirmDialog != null && phoneConfirmDialog.isShowing()) {
			phoneConfirmDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		switch (id) {
		case R.id.action_submit_menu_default:
			if (registerMode) {
				LoggerFactory.logEvent(R.string.registerLoginPhoneContinue);
			} else {
				LoggerFactory.logEvent(R.string.loginLoginPhoneContinue);
			}
			submit();
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate. A zone picked in SelectZoneActitvity wins, and
		// otherwise, on the first resume only, the device's calling code replaces the saved one.
		if (SelectZoneActitvity.selectedZone != null) {
			// A picked zone replaces both fields on every resume while selectedZone stays set, and
			// the cursor moves to the end of the code.
			zoneNameText.setText(SelectZoneActitvity.selectedZone.country);
			zeroCodeEdit.setText("" + SelectZoneActitvity.selectedZone.code);
			zeroCodeEdit.setSelection(zeroCodeEdit.getEditableText().toString()
					.length());
		} else if (!callingCodeApplied) {
			callingCodeApplied = true;
			try {
				// Expected format: "name:code"
				String code = AppUtil.getCountryCallingCode(this);
				// Example: "Name:65" sets the zone to Name and the code to 65, after which
				// zeroCodeWatcher keeps or replaces the name. A value without a colon sets only
				// the name and then fails on tmp[1]; that exception, like a null value, is
				// ignored.
				String[] tmp = code.split(":");
				zoneNameText.setText(tmp[0]);
				zeroCodeEdit.setText(tmp[1]);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void setStaticTexts() {
		// The header text depends on facebookUid, so onCreate must set that field before calling
		// this. The zone label set here is overwritten later by showExitDialog.
		if (TextUtils.isEmpty(facebookUid)) {
			((TextView) findViewById(R.id.input_phone_title_text))
					.setText(AppUtil.getString(R.string.enterMobilePhone));
		} else {
			((TextView) findViewById(R.id.input_phone_title_text))
					.setText(AppUtil.getString(R.string.addMobileNumber));
		}
		((TextView) findViewById(R.id.select_zone_text)).setText(AppUtil
				.getString(R.string.selectCountry));
		((TextView) findViewById(R.id.input_zone_text)).setText(AppUtil
				.getString(R.string.defaultCountry));
		((TextView) findViewById(R.id.password_label)).setText(AppUtil
				.getString(R.string.password_forget));
		super.setStaticTexts();
	}

	private void submit() {
		try {
			// A visible loading view means a request is in flight, so repeated taps are ignored.
			if (loadingView.isShowing()) {
				return;
			}
			// An empty code is written back as 1, which also fires zeroCodeWatcher. Non-numeric
			// text makes valueOf throw, ending submit silently in the outer catch.
			if (TextUtils.isEmpty(zeroCodeEdit.getText().toString())) {
				zeroCodeEdit.setText("1");
			}
			int code = Integer
					.valueOf(zeroCodeEdit.getText().toString());
			String name = zoneNameText
					.getText().toString().trim();
			String phone = phoneEdit.getText()
					.toString().trim();
			String password = passwordEdit.getText()
					.toString();
			// Only codes from the asset list pass, even when getCountryName gives the code a fixed
			// name.
			if (!codeToCountry.containsKey(code)) {
				Toast.makeText(getApplicationContext(),
						AppUtil.getString(R.string.unknow), Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(
						getApplicationContext(),
						AppUtil.getString(R.string.phone_code_input_empty_tips),
						Toast.LENGTH_LONG).show();
				return;
			}
			countryCode = code;
			countryName = name;
			phoneNum = phone;
			// Saved before the request so the next launch prefills these fields, even if the
			// request later fails.
			PreferenceUtil.putInt("sp_key_zero_code", code);
			PreferenceUtil.putString("sp_key_zone_name", name);
			PreferenceUtil.putString("sp_key_login_phone_num", phone);
			if (registerMode) {
				AppUtil.hideSoftInput(this, phoneEdit);
				loadingView.show();
				// Message code 1 routes the phone-state reply to the first branch of
				// onRequestSuccess.
				Message message = requestHandler.obtainMessage(1);
				Map<String, String> param = new HashMap<String, String>();
				param.put("telephone", phone);
				param.put("country_code", code + "");
				param.put("facebook_uid", facebookUid);
				param.put("facebook_uname", facebookUname);
				new CheckPhoneNumStateRequest(AppUtil.getAppContext(), param,
						message).execute();
			} else {
				// Mirrors the watchers' six-character minimum.
				if (TextUtils.isEmpty(password) || password.length() < 6) {
					Toast.makeText(getApplicationContext(),
							AppUtil.getString(R.string.login_fail),
							Toast.LENGTH_LONG).show();
					return;
				}
				AppUtil.hideSoftInput(this, phoneEdit);
				loadingView.show();
				// Message code 2 marks the reply as a login result.
				Message message = requestHandler.obtainMessage(2);
				Map<String, String> param = new HashMap<String, String>();
				param.put("aguid", DataManager.getInstance().getGuid());
				param.put("client_type", "android");
				param.put("country_code", code + "");
				param.put("country_name", name);
				param.put("telephone", phone);
				try {
					// The password is URL-encoded as UTF-8; if encoding throws, the raw text is
					// sent instead.
					param.put("password", URLEncoder.encode(password, "UTF-8"));
				} catch (Exception e) {
					param.put("password", password);
				}
				param.put("objectID", "");
				param.put("android_id", AppUtil.getAndroidId(this));
				param.put("mac", AppUtil.getMacAddress2(this));
				param.put("imei", AppUtil.getDeviceId2(this));
				param.put("serialNo", AppUtil.getSerialNumber(this));
				param.put("facebook_uid", facebookUid);
				param.put("facebook_uname", facebookUname);
				String clientId = GcmUtils.getClientId(LoginRegisterInputActivity.this);
				param.put("client_id", clientId);
				Timber.log("login client_id " + clientId);
				new LoginRequest(AppUtil.getAppContext(), param, message)
						.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is built on the first call only and then reused, so its content stays as first
	 * built. Its callback reads registered when a button is pressed.
	 */
	private void showAccountDialog() {
		String info = AppUtil.getString(R.string.noAccount);
		if (registered) {
			if (TextUtils.isEmpty(facebookUid)) {
				info = AppUtil.getString(R.string.haveAccount);
			} else {
				info = AppUtil.getString(R.string.addMobileNumberInfo);
			}
		}
		if (accountDialog == null) {
			MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
					this);
			dialogBuilder.content(info);
			dialogBuilder.positiveText(AppUtil.getString(R.string.yeah));
			dialogBuilder.negativeText(AppUtil.getString(R.string.cancel));
			dialogBuilder.callback(new MaterialDialog.ButtonCallback() {

				@Override
				public void onPositive(MaterialDialog arg0) {
					// For a registered number, switches to login mode and disables submit until
					// the password watcher enables it again. Otherwise it switches to register
					// mode, clears the password and enables submit right away.
					if (registered) {
						registerMode = false;
						titleText.setVisibility(View.GONE);
						forgotPasswordRow.setVisibility(View.VISIBLE);
						forgotPasswordText.setVisibility(View.VISIBLE);
						if (submitMenuItem != null) {
							submitMenuItem.setEnabled(false);
						}
						if (TextUtils.isEmpty(facebookUid)) {
							getSupportActionBar().setTitle(R.string.loginMobileNumber);
						} else {
							getSupportActionBar().setTitle(R.string.loginTitle);
						}
					} else {
						registerMode = true;
						titleText.setVisibility(View.VISIBLE);
						forgotPasswordRow.setVisibility(View.GONE);
						forgotPasswordText.setVisibility(View.GONE);
						passwordEdit.setText(null);
						phoneEdit.requestFocus();
						phoneEdit.setSelection(phoneEdit.getText().length());
						submitMenuItem.setEnabled(true);
						submitMenuItem.setTitle(R.string.continueText);
						if (TextUtils.isEmpty(facebookUid)) {
							getSupportActionBar().setTitle(R.string.registerTitle);
						} else {
							getSupportActionBar().setTitle(R.string.loginTitle);
						}
					}
				}

				@Override
				public void onNegative(MaterialDialog arg0) {

				}
			});
			accountDialog = dialogBuilder.build();
		}
		if (!accountDialog.isShowing()) {
			accountDialog.show();
		}
	}

	@Override
	protected void onRequestError(int what, ResponseError error) {
		// Any request failure hides the loading view and shows a generic network error, whatever
		// the message code.
		loadingView.dismiss();
		Toast.makeText(getApplicationContext(),
				AppUtil.getString(R.string.internet_error), Toast.LENGTH_LONG)
				.show();
		super.onRequestError(what, error);
	}

	@Override
	protected void onRequestSuccess(int what, Object obj) {
		ResultModel model = (ResultModel) obj;
		try {
			// what 1 is the phone-state check. Status "0" means success; anything else shows the
			// returned message or the register failure text.
			if (what == 1) {
				loadingView.dismiss();
				if (!model.mStatusCode.equals("0")) {
					showErrorToast(model.mObj);
				} else {
					CheckPhoneStateModel checkModel = (CheckPhoneStateModel)model.mObj;
					String hasShop = checkModel.getShop();
					String hasPaypal = checkModel.getPaypal();
					if (!TextUtils.isEmpty(hasShop)) {
						DataManager.getInstance().setHasShop(hasShop);
					}
					if (!TextUtils.isEmpty(hasPaypal)) {
						DataManager.getInstance().setHasPaypal(hasPaypal);
					}
					// Boolean.valueOf yields true only for "true" in any letter case, so a missing
					// or different value counts as unregistered and leads to the SMS confirmation.
					registered = Boolean.valueOf(checkModel.getRegisted());
					if (!registered) {
						showPhoneConfirmDialog(false);
					} else {
						showAccountDialog();
					}
				}
			} else if (what == 3) {
				// what 3 is the add-shop reply. Coming from sell with online info present, it
				// opens payment and finishes; otherwise the shared redirect handles the from
				// value.
				if (from.equals("sell")
						&& AppUtil.checkOnlineInfo()) {
					AppUtil.startPaymentActivity(this, from);
					finish();
				} else {
					AppUtil.handleLoginRedirect(this, from);
				}
			} else if (what == 2) {
				// what 2 is the login reply. On success the hasShop value decides between
				// redirecting now and first creating a shop named after facebookUname, whose reply
				// returns as what 3.
				if (!model.mStatusCode.equals("0")) {
					loadingView.dismiss();
					showErrorToast(model.mObj);
				} else {
					PreferenceUtil.putBoolean("sp_key_is_facebook_user", false);
					if (Boolean.valueOf(DataManager.getInstance().getHasShop())) {
						if (AppUtil.checkOnlineInfo()) {
							AppUtil.startPaymentActivity(this, from);
							finish();
						} else {
							AppUtil.handleLoginRedirect(this, from);
						}
					} else {
						Message message = requestHandler.obtainMessage(3);
						Map<String, String> param = new HashMap<String, String>();
						param.put("shopName", facebookUname);
						new AddShopRequest(AppUtil.getAppContext(), param,
								message).execute();
					}
				}
			}
			// The base handler runs after the branch, unless an exception above has already been
			// caught.
			super.onRequestSuccess(what, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One entry of the asset list; only code and country feed the lookup maps.
	 */
	public static class ZoneInfo {
		public int code;
		public String index;
		public String country;
		public String name;
	}

	/**
	 * A tap opens WebViewActivity with a title chosen by matching the URL against the three legal
	 * URLs; any other URL gets the privacy policy title.
	 */
	class MyUrlSpan extends ClickableSpan {
		private String url;

		public MyUrlSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(getApplicationContext(),
					WebViewActivity.class);
			intent.putExtra("url", url);
			if (termsUrl.equals(url)) {
				intent.putExtra("title", AppUtil.getString(R.string.terms_of_service));
			} else  if (buyerTermsUrl.equals(url)) {
				intent.putExtra("title", AppUtil.getString(R.string.buyer_terms_title));
			} else {
				intent.putExtra("title", AppUtil.getString(R.string.privacyPolicy));
			}
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Forgot password passes the current inputs, turning an empty code into 1, and uses
		// request code 1 so that onActivityResult can receive a hand-off to register mode. The
		// zone selector starts SelectZoneActitvity without a result; its choice is read back
		// through selectedZone in onResume.
		switch (v.getId()) {
		case R.id.forgotPasswordText:
			Intent intent = new Intent(this,
					LoginForgetPasswordActivity.class);
			if (TextUtils.isEmpty(zeroCodeEdit.getText().toString())) {
				zeroCodeEdit.setText("1");
			}
			int code = Integer.valueOf(
					zeroCodeEdit.getText().toString());
			String name = zoneNameText.getText().toString()
					.trim();
			String phone = phoneEdit.getText().toString().trim();
			intent.putExtra("countryCode", code);
			intent.putExtra("countryName", name);
			intent.putExtra("phoneNum", phone);
			intent.putExtra("from", from);
			intent.putExtra("title", pageTitle);
			intent.putExtra("url", pageUrl);
			startActivityForResult(intent, 1);
			break;
		case R.id.zoneCodeSelector:
			startActivity(new Intent(this, SelectZoneActitvity.class));
			break;
		}
	}

}
