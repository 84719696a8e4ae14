/*
 * Butter Knife injector that binds the toolbar, the two password fields and the commit button to
 * the activity's package-private fields, and gives the button its submit listener. inject must run
 * after the layout is set, because every lookup is required and fails when the id is missing;
 * reset nulls the same four fields.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenvolin.youshop.widget.TextButton;
import com.fenvolin.youshop.R;

public class SetPasswordActivity$$ViewInjector implements ButterKnife.Injector<SetPasswordActivity>
{
	public void inject(ButterKnife.Finder finder, SetPasswordActivity activity, Object source)
	{
		activity.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
		activity.passwordEdit = ((EditText)finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEdit'"));
		activity.passwordConfirmEdit = ((EditText)finder.findRequiredView(source, R.id.password_confirm_edit, "field 'mPasswordConfirmEdit'"));
		// One lookup serves both the commitButton field and the click listener attached below.
		View view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'submmit'");
		activity.commitButton = ((TextButton)view);
		view.setOnClickListener(new SetPasswordActivity$$ViewInjector$1(activity));
	}

	public void reset(SetPasswordActivity activity)
	{
		activity.toolbar = null;
		activity.passwordEdit = null;
		activity.passwordConfirmEdit = null;
		activity.commitButton = null;
	}
}
