/*
 * Binds the activity's toolbar field to the layout's toolbar view when ButterKnife injects the
 * activity, and clears that field again on reset.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;

public class SendActivity$$ViewInjector implements butterknife.ButterKnife.Injector<SendActivity>
{
	public void inject(Finder finder, final SendActivity target, Object source)
	{
		target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
	}

	public void reset(SendActivity target)
	{
		target.toolbar = null;
	}
}
