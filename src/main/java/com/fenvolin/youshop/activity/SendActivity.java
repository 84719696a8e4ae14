/*
 * Lets the user mark an order as shipped: pick an entry from a loaded express list or type a
 * custom name, enter or scan an express number, and submit. onCreate reads the order id and any
 * prefilled number and type from the intent, restores the saved mode and requests the list. The
 * response handlers branch on code 1 for the list and any other code for the submission. The
 * listener classes SendActivity$1 to $8 write directly into the package-visible fields
 * expressType, expressMode and selectedCheck, which the submit path then reads.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.Crop;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetExpressListRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.SendOrderRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendActivity extends BaseActivity
{
	// Toolbar, injected by SendActivity$$ViewInjector
	Toolbar toolbar;

	/**
	 * Filled from the intent's express_no or from a scan result, and read on every submit.
	 */
	EditText expressNoInput;

	/**
	 * Null until the express list has loaded. Until then showExitDialog does nothing.
	 */
	EditText customInput;

	/**
	 * Starts as the intent's express_no and is overwritten with the input text on each submit.
	 */
	String expressNo;

	/**
	 * Id of the selected list entry. It starts as the intent's express_type, row listeners change
	 * it, and it is "0" for the appended custom row.
	 */
	String expressType;

	String customExpress;

	/**
	 * Holds one inflated row per list entry and stays invisible until rows are built.
	 */
	LinearLayout cropContainer;

	LayoutInflater inflater;

	/**
	 * Either "0" or "1", loaded from preferences with "0" as the default.
	 */
	String expressMode;

	View modeZeroTab;

	View modeOneTab;

	View modeZeroPanel;

	View modeZeroExtra;

	/**
	 * Assigned in onCreateOptionsMenu and disabled while a submit is being validated.
	 */
	MenuItem submitItem;

	String orderId;

	/**
	 * The one check mark currently visible. Row listeners hide it before replacing it.
	 */
	View selectedCheck;

	/**
	 * Packs the five values into form parameters and starts SendOrderRequest with a message of
	 * code 2. The default branches of the response handlers deal with its outcome.
	 */
	private void sendOrder(String orderId, String expressNo, String expressType, String expressNote, String expressCustom)
	{
		Message msg = requestHandler.obtainMessage(2);
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderid", orderId);
		params.put("express_no", expressNo);
		params.put("express_type", expressType);
		params.put("express_note", expressNote);
		params.put("express_custom", expressCustom);

		SendOrderRequest request = new SendOrderRequest(AppUtil.getAppContext(), params, msg);
		request.execute();
	}

	/**
	 * Requests the express list with no parameters under message code 1. onRequestSuccess case 1
	 * builds the rows from the result.
	 */
	final void loadExpressList()
	{
		Message msg = requestHandler.obtainMessage(1);
		HashMap<String, String> map = new HashMap<String, String>();
		GetExpressListRequest request = new GetExpressListRequest(AppUtil.getAppContext(), map, msg);
		request.execute();
	}

	/**
	 * Validates the form and submits it. In mode "0" with type "0" (the custom row), both a number
	 * and a custom name are required. In mode "0" with any other type, only the number is
	 * required. Mode "1" sends an empty number with a fixed type. A failed check shows a toast,
	 * re-enables submit and returns without showing the loading dialog.
	 */
	void showExitDialog()
	{
		if (customInput != null)
		{
			// Disabled during validation so that repeated taps don't start overlapping checks.
			submitItem.setEnabled(false);

			expressNo = expressNoInput.getText().toString();

			customExpress = customInput.getText().toString().trim();

			if (expressMode.equals("0"))
			{
				if (expressType.equals("0"))
				{
					if (TextUtils.isEmpty(expressNo))
					{
						Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.express_no_hint), Toast.LENGTH_LONG).show();
						submitItem.setEnabled(true);
						return;
					}

					if (TextUtils.isEmpty(customExpress))
					{
						Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.input_express_name), Toast.LENGTH_LONG).show();
						submitItem.setEnabled(true);
						return;
					}

					// The custom name goes as express_custom, and the note is always empty.
					sendOrder(orderId, expressNo, expressType, "", customExpress);
				}
				else
				{
					if (TextUtils.isEmpty(expressNo))
					{
						Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.express_no_hint), Toast.LENGTH_LONG).show();
						submitItem.setEnabled(true);
						return;
					}

					sendOrder(orderId, expressNo, expressType, "", "");
				}
			}
			else if (expressMode.equals("1"))
			{
				// mode without a tracking number
				sendOrder(orderId, "", "4294967295", "", "");
			}

			// The request runs on its own, so submit is re-enabled right away. The response
			// handlers dismiss the loading dialog.
			submitItem.setEnabled(true);
			loadingView.show();
		}
	}

	// Override Method
	// -------------------------------------------------------------------------------------------
	@Override
	protected void onRequestError(int requestCode, ResponseError error)
	{
		super.onRequestError(requestCode, error);

		// The dialog is dismissed only while it is showing and the activity is not finishing.
		if (loadingView != null && loadingView.isShowing() && !isFinishing())
		{
			loadingView.dismiss();
		}

		Bundle bundle = new Bundle();
		bundle.putBoolean("netErorr", true);
		Message msg = new Message();
		msg.setData(bundle);

		// A failed list load (code 1) switches to the empty view, whose click retries through
		// SendActivity$1. Any other failed request only shows a toast.
		switch (requestCode)
		{
		case 1:
			showEmptyView();
			break;
		default:
		{
			Toast.makeText(SendActivity.this, AppUtil.getString2(R.string.request_error), Toast.LENGTH_LONG).show();
		}
			break;
		}
		super.onRequestError(requestCode, error);
	}

	@Override
	protected void onRequestSuccess(int requestCode, Object obj)
	{
		// Any exception, such as a failed cast of obj, is printed and swallowed.
		try
		{

			if (loadingView != null && loadingView.isShowing() && !isFinishing())
			{
				loadingView.dismiss();
			}

			switch (requestCode)
			{
			case 1:
			{
				showContentView();
				ResultModel model = (ResultModel) obj;
				// Rows are built only for status "0". Otherwise the content view shows an
				// invisible container.
				if (model.mStatusCode.equals("0"))
				{
					ArrayList<Crop> list = (ArrayList<Crop>) model.mObj;

					ArrayList<Crop> lists = new ArrayList<Crop>();

					cropContainer.setVisibility(View.VISIBLE);
					if (list != null)
					{
						lists.addAll(list);
					}

					// A custom entry with id "0" is always appended last, so the last row is
					// always the custom one. Example: with 3 server entries, i runs 0..3 and i ==
					// 3 gets the crop_items layout.
					Crop crop = new Crop();
					crop.setId(String.valueOf(0));
					crop.setTitle(AppUtil.getString2(R.string.crop_main_other));
					lists.add(crop);

					for (int i = 0; i < lists.size(); i++)
					{
						final Crop c = lists.get(i);

						if (i != lists.size() - 1)
						{
							RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.crop_item, null);
							((TextView) itemView.findViewById(R.id.code)).setText(AppUtil.getString2(R.string.crop_main_normal));
							((TextView) itemView.findViewById(R.id.code)).setText(c.getTitle());
							final ImageView check = (ImageView) itemView.findViewById(R.id.check);
							// Preselects the row whose id matches expressType, which may come from
							// the intent. TextUtils.equals accepts null.
							if (TextUtils.equals(expressType, c.getId()))
							{
								check.setVisibility(View.VISIBLE);
								selectedCheck = check;
								expressType = c.getId();
							}
							else
							{
								check.setVisibility(View.INVISIBLE);
							}
							itemView.setOnClickListener(new SendActivity$5(this, c, check));
							cropContainer.addView(itemView);
						}
						else
						{
							// last entry: custom express with a free-text name
							RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.crop_items, null);

							final ImageView check = (ImageView) itemView.findViewById(R.id.check);
							if (TextUtils.equals(expressType, c.getId()))
							{
								check.setVisibility(View.VISIBLE);
								selectedCheck = check;
								expressType = c.getId();
							}
							else
							{
								check.setVisibility(View.INVISIBLE);
							}
							// Assigning customInput here is what lets showExitDialog proceed.
							customInput = (EditText) itemView.findViewById(R.id.custom_code);
							customInput.setHint(AppUtil.getString2(R.string.crop_main_other));

							itemView.setOnClickListener(new SendActivity$6(this, c, check));

							customInput.setOnClickListener(new SendActivity$7(this, c, check));

							customInput.setOnFocusChangeListener(new SendActivity$8(this, c, check));

							cropContainer.addView(itemView);
						}
					}
				}
			}
				break;
			default:
			{
				// The submission succeeds only for status "0" with mObj equal to 200. The screen
				// then returns RESULT_OK, flags both order screens to refresh, and closes.
				ResultModel model = (ResultModel) obj;
				if (model.mStatusCode.equals("0"))
				{
					if ((Integer) model.mObj == 200)
					{
						setResult(RESULT_OK);
						OrderActivity.needRefresh = true;
						SearchOrderActivity.needRefresh = true;
						finish();
					}
					else
					{
						Toast.makeText(SendActivity.this, AppUtil.getString2(R.string.request_error), Toast.LENGTH_LONG).show();
					}

				}
			}
				break;
			}

			super.onRequestSuccess(requestCode, obj);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果（在界面上显示）
		if (resultCode == RESULT_OK && requestCode == 1000)
		{
			// Only code 1000 with RESULT_OK reaches here, so data carries the barcode extra from
			// the scan screen.
			String barcode = data.getStringExtra("barcode");
			expressNoInput.setText(barcode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set first because setStaticTexts looks up views in it.
		setContentView(R.layout.activity_send);
		setStaticTexts();
		super.onCreate(savedInstanceState);
		// Injection needs the layout already in place so that the toolbar id resolves.
		ButterKnife.inject(this);

		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_white);
		getSupportActionBar().setTitle(R.string.order_send_good);
		loadingView = new DefLoading(this, 0);

		orderId = getIntent().getStringExtra("orderID");
		expressNo = getIntent().getStringExtra("express_no");
		expressType = getIntent().getStringExtra("express_type");

		// A missing preference falls back to mode "0".
		expressMode = PreferenceUtil.getString3("sp_key_user_express_mode", "0");

		inflater = getLayoutInflater();

		modeZeroTab = findViewById(R.id.check);
		modeOneTab = findViewById(R.id.mode_1_icon);
		modeZeroPanel = findViewById(R.id.mode_0);
		modeZeroExtra = findViewById(R.id.mode_extra);

		findViewById(R.id.mode_zero).setOnClickListener(new SendActivity$2(this));

		findViewById(R.id.mode_one).setOnClickListener(new SendActivity$3(this));

		// Applies the same visibility as the tab listeners. Any other stored value keeps the
		// layout defaults.
		if (expressMode.equals("0"))
		{
			modeZeroTab.setVisibility(View.VISIBLE);
			modeOneTab.setVisibility(View.INVISIBLE);
			modeZeroPanel.setVisibility(View.VISIBLE);
			modeZeroExtra.setVisibility(View.VISIBLE);
		}
		else if (expressMode.equals("1"))
		{
			modeZeroTab.setVisibility(View.INVISIBLE);
			modeOneTab.setVisibility(View.VISIBLE);
			modeZeroPanel.setVisibility(View.GONE);
			modeZeroExtra.setVisibility(View.GONE);
		}

		// 初始化界面
		expressNoInput = (EditText) findViewById(R.id.express_no);
		expressNoInput.setHint(AppUtil.getString2(R.string.express_code));
		// A prefilled number from the intent is shown for editing.
		if (!TextUtils.isEmpty(expressNo))
		{
			expressNoInput.setText(expressNo);
		}

		loadExpressList();

		cropContainer = (LinearLayout) findViewById(R.id.expresses);
		// Hidden until onRequestSuccess builds the rows and shows the container.
		cropContainer.setVisibility(View.INVISIBLE);

		// scan
		TextView scan = (TextView) findViewById(R.id.scan);
		scan.setOnClickListener(new SendActivity$4(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.submit_menu, menu);

		// Kept so that showExitDialog can disable and re-enable submit.
		submitItem = menu.findItem(R.id.submit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home closes the screen and submit runs showExitDialog. Every item reports as handled.
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		case R.id.submit:
			showExitDialog();
			break;
		}

		return true;
	}

	@Override
	public void initView()
	{
		// Registers the content and error views that showContentView and showEmptyView switch
		// between. The error view's click retries the list load.
		contentView = findViewById(R.id.content);
		errorView = findViewById(R.id.empty_view);
		errorView.setOnClickListener(new SendActivity$1(this));
	}

	/**
	 * Fills the static labels from AppUtil.getString2 before the base class runs its own
	 * setStaticTexts.
	 */
	@Override
	protected void setStaticTexts()
	{
		((TextView) findViewById(R.id.send_head_view)).setText(AppUtil.getString2(R.string.express_sign));
		((TextView) findViewById(R.id.mode_0_name)).setText(AppUtil.getString2(R.string.crop_main_normal));
		((TextView) findViewById(R.id.mode_0_record)).setText(AppUtil.getString2(R.string.desc));
		((TextView) findViewById(R.id.mode_one_name)).setText(AppUtil.getString2(R.string.crop_main_no_record));
		((TextView) findViewById(R.id.crop_with_desc)).setText(AppUtil.getString2(R.string.only_input_express_code_other_will_grab));
		super.setStaticTexts();
	}
}
