/*
 * Binds the forget-password screen's views from a layout source onto the activity's fields and
 * wires three debounced click handlers. Tapping the zone name opens zone selection through
 * showExitDialog, tapping the zone code row focuses the code field, and the submit button starts
 * the phone check. reset clears only the five view fields and leaves the click listeners in place.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.fenvolin.youshop.R;

public class LoginForgetPasswordActivity$$ViewInjector implements ButterKnife.Injector<LoginForgetPasswordActivity>
{
	public void inject(ButterKnife.Finder finder, final LoginForgetPasswordActivity target, Object source)
	{
		// Every id listed here must exist in the layout, because findRequiredView fails with the
		// quoted description when a view is missing.
		target.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
		View local = finder.findRequiredView(source, R.id.zone_name_view, "field 'mZoneNameText' and method 'toSelectZone'");
		target.zoneNameText = ((TextView)local);
		// The same view serves as the zoneNameText field and as the click target that opens zone
		// selection.
		local.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.showExitDialog();
			}
		});
		target.zoneCodeEdit = ((EditText)finder.findRequiredView(source, R.id.zone_code_edit, "field 'mZoneCodeEdit'"));
		target.phoneNumEdit = ((EditText)finder.findRequiredView(source, R.id.phone_num_edit, "field 'mPhoneNumEdit'"));
		target.agreementText = ((TextView)finder.findRequiredView(source, R.id.agreement_text, "field 'mAgreementText'"));
		finder.<View>findRequiredView(source, R.id.zone_code_layout, "method 'onZoneCode'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.focusZoneCodeEdit();
			}
		});
		finder.<View>findRequiredView(source, R.id.btn_submit, "method 'submit'").setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.submitPhoneCheck();
			}
		});
	}

	public void reset(LoginForgetPasswordActivity target)
	{
		target.toolbar = null;
		target.zoneNameText = null;
		target.zoneCodeEdit = null;
		target.phoneNumEdit = null;
		target.agreementText = null;
	}
}
