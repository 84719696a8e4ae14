/*
 * Binds the logo and version label into MainNewActivity's fields. Each gets a debouncing click
 * listener that forwards to switchDebugProxy or openDebugMode. The text passed to findRequiredView
 * names the field and method in the error raised when a view is missing. reset nulls both fields.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class MainNewActivity$$ViewInjector implements ButterKnife.Injector<MainNewActivity>
{
    public void inject(ButterKnife.Finder finder, MainNewActivity mainActivity, Object obj)
    {
        View view = finder.findRequiredView(obj, R.id.logo, "field 'logo' and method 'switchDebugProxy'");
        mainActivity.logo = (ImageView)view;
        // Each listener holds only the activity, so the tap counts live in the activity, not here.
        view.setOnClickListener(new MainNewActivity$$ViewInjector$1(mainActivity));
        view = finder.findRequiredView(obj, R.id.version_tv, "field 'versionTV' and method 'openDebugMode'");
        mainActivity.versionTV = (TextView)view;
        view.setOnClickListener(new MainNewActivity$$ViewInjector$2(mainActivity));
    }

    public void reset(MainNewActivity mainActivity)
    {
        mainActivity.logo = null;
        mainActivity.versionTV = null;
    }
}
