/*
 * Forwards a debounced tap on the version label to the activity's openDebugMode tap counter.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MainNewActivity$$ViewInjector$2 extends DebouncingOnClickListener
{
    final MainNewActivity activity;

    MainNewActivity$$ViewInjector$2(MainNewActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void doClick(View view)
    {
        activity.openDebugMode();
    }
}
