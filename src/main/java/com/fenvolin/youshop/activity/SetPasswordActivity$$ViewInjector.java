package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fenvolin.youshop.widget.TextButton;

public class SetPasswordActivity$$ViewInjector implements ButterKnife.Injector<SetPasswordActivity>
{
	/**
	 * Binds the layout's views to the activity fields; findRequiredView fails if a view is
	 * missing. Only the commit button gets a click listener.
	 */
	public void inject(ButterKnife.Finder finder, SetPasswordActivity activity, Object source)
	{
		activity.toolbar = ((Toolbar)finder.findRequiredView(source, 2131427460, "field 'toolbar'"));
		activity.passwordEdit = ((EditText)finder.findRequiredView(source, 2131427868, "field 'mPasswordEdit'"));
		activity.passwordConfirmEdit = ((EditText)finder.findRequiredView(source, 2131427869, "field 'mPasswordConfirmEdit'"));
		View view = finder.findRequiredView(source, 2131427625, "field 'mBtnCommit' and method 'submmit'");
		activity.commitButton = ((TextButton)view);
		view.setOnClickListener(new SetPasswordActivity$$ViewInjector$1(activity));
	}

	/**
	 * Clears every injected reference; the text watchers check commitButton for null before using
	 * it.
	 */
	public void reset(SetPasswordActivity activity)
	{
		activity.toolbar = null;
		activity.passwordEdit = null;
		activity.passwordConfirmEdit = null;
		activity.commitButton = null;
	}
}
