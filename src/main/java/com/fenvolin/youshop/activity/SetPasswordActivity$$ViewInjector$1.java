/*
 * Debounced click listener for the commit button; each accepted click calls the activity's
 * showExitDialog, which validates both password fields and submits.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SetPasswordActivity$$ViewInjector$1 extends DebouncingOnClickListener {
	final SetPasswordActivity activity;

	SetPasswordActivity$$ViewInjector$1(SetPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void doClick(View view)
	{
		this.activity.showExitDialog();
	}
}
