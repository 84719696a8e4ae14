/*
 * Forwards a debounced click on the buy button, which the view injector attaches it to, to the
 * fragment's toBuy method.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodInfoFragment$$ViewInjector$1 extends DebouncingOnClickListener
{
    final GoodInfoFragment target;

    GoodInfoFragment$$ViewInjector$1(GoodInfoFragment fragment)
    {
        this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
        this.target.toBuy();
    }
}
