/*
 * Shows the details of one income record, fetched from the server by the id passed in the
 * "node_id" extra. onCreate fills the static labels, binds the value views, creates the loading
 * dialog and sends the lookup through showExitDialog. The reply arrives in onRequestSuccess, which
 * fills the status, time, holder, bank number and reason fields. On failure, onRequestError shows
 * the error pane, and tapping that pane sends the same request again.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.IncomeInfo;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetIncomeByIdRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class IncomeInfoActivity extends BaseActivity {

    /**
     * Read from the launching intent's "node_id" extra. If the extra is missing this is null, and
     * "" + null sends the literal text "null" as the id.
     */
    public String nodeId;

    TextView statusView;
    TextView addTimeView;
    TextView trueNameView;
    TextView bankNoView;
    TextView reasonView;
    View reasonLayout;

	/**
	 * Shows the loading dialog and sends the lookup under the "noteID" parameter. It is called
	 * once from onCreate and again each time the error pane is tapped.
	 */
	public void showExitDialog() {
		loadingView.show();
		// Obtained with no argument, so the message keeps the default what code of 0; this screen
		// has only one request and never branches on it.
		final Message message = requestHandler.obtainMessage();

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("noteID", "" + nodeId);
		new GetIncomeByIdRequest(AppUtil.getAppContext(), requestParams,
				message).execute();
	}

	@Override
	protected void onRequestError(int what, ResponseError errorObj) {
		// Dismisses only while the dialog is showing and the activity is not finishing, so no
		// dialog attached to a closing window is touched.
		if (null != loadingView && loadingView.isShowing() && !isFinishing()) {
			loadingView.dismiss();
		}
		// Switches to the error pane, whose click listener in initView retries the request.
		showEmptyView();
		super.onRequestError(what, errorObj);
	}

	@Override
	protected void onRequestSuccess(int what, Object rawResult) {
		try {
			if (null != loadingView && loadingView.isShowing() && !isFinishing()) {
				loadingView.dismiss();
			}
			// The content pane is shown before the result is checked, so a status code other than
			// "0" leaves the layout's initial texts visible.
			showContentView();
			ResultModel resultModel = (ResultModel) rawResult;			
			// Only status "0" with a non-null IncomeInfo fills the fields. A null status code
			// throws here, and the catch below swallows it.
			if (resultModel.mStatusCode.equals("0")) {
				IncomeInfo incomeInfo = (IncomeInfo) resultModel.mObj;
				if (incomeInfo != null) {
					statusView.setText(incomeInfo.getStatus());
					addTimeView.setText(incomeInfo.getAdd_time());
					trueNameView.setText(incomeInfo.getTrue_name());
					bankNoView.setText(incomeInfo.getBank_no());
					reasonView.setText(incomeInfo.getReason());
					// Without a reason the reason row is hidden and the marks are drawn as the last step
					if (TextUtils.isEmpty(incomeInfo.getReason())) {
						findViewById(R.id.line).setBackgroundResource(R.drawable.apply_mark_down);
						findViewById(R.id.row).setBackgroundResource(R.drawable.apply_mark_down_mark);
						reasonLayout.setVisibility(View.GONE);
					} else {
						findViewById(R.id.line).setBackgroundResource(R.drawable.apply_mark_up);
						findViewById(R.id.row).setBackgroundResource(R.drawable.apply_mark_up_mark);
						reasonLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// Reached only when nothing above threw. A failed cast of rawResult or mObj jumps to
			// the catch and skips the base handling.
			super.onRequestSuccess(what, rawResult);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before setStaticTexts, because that method looks up its labels
		// with findViewById.
		setContentView(R.layout.income_info);
		setStaticTexts();

		super.onCreate(savedInstanceState);

        nodeId = getIntent().getStringExtra("node_id");

		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(AppUtil.getString2(R.string.income_info));

		findViewById(R.id.back).setOnClickListener(backClickListener);

        statusView = (TextView) findViewById(R.id.status);
        addTimeView = (TextView) findViewById(R.id.addTime);
        trueNameView = (TextView) findViewById(R.id.trueName);
        bankNoView = (TextView) findViewById(R.id.bankNo);
        reasonView = (TextView) findViewById(R.id.reason);
        reasonLayout = findViewById(R.id.reason_text);

        // Must exist before showExitDialog, which calls show on it.
        loadingView = new DefLoading(this, 0);

        showExitDialog();
	}

	@Override
	public void initView() {
		// The content and error panes bound here are the ones switched by showContentView and
		// showEmptyView.
		contentView = findViewById(R.id.income_info_content);
		errorView = findViewById(R.id.rl_no_network_tip);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
	}

	@Override
	protected void setStaticTexts() {
		// A single local is reused to set each caption label from string resources; the label ids
		// do not match their texts (for example, "amount" gets the bank-card caption).
		TextView buchen = (TextView) findViewById(R.id.buchen);		
		buchen.setText(AppUtil.getString2(R.string.buchen));
		buchen = (TextView) findViewById(R.id.brief);		
		buchen.setText(AppUtil.getString2(R.string.status));
		buchen = (TextView) findViewById(R.id.order);		
		buchen.setText(AppUtil.getString2(R.string.applyTime));
		buchen = (TextView) findViewById(R.id.product_unit_price);		
		buchen.setText(AppUtil.getString2(R.string.cardHolder));
		buchen = (TextView) findViewById(R.id.amount);
		buchen.setText(AppUtil.getString2(R.string.bankcard));
		buchen = (TextView) findViewById(R.id.express);		
		buchen.setText(AppUtil.getString2(R.string.reason));
		buchen = (TextView) findViewById(R.id.retry);		
		buchen.setText(AppUtil.getString2(R.string.server_error_unknown));
		super.setStaticTexts();
	}
}
