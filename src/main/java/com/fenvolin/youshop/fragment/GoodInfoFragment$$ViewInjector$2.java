/*
 * Forwards a debounced click on the add-cart view, which the view injector attaches it to, to the
 * fragment's addCart method.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GoodInfoFragment$$ViewInjector$2 extends DebouncingOnClickListener
{
    final GoodInfoFragment target;

    GoodInfoFragment$$ViewInjector$2(GoodInfoFragment fragment)
    {
        this.target = fragment;
    }

    @Override
    public void doClick(View view)
    {
        this.target.addCart();
    }
}
