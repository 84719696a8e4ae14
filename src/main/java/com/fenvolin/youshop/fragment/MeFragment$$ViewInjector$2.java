/*
 * Click listener for the order-management row; the debouncing base class drops a click that comes
 * right after another one, and each accepted click calls MeFragment.toOrderManagement.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MeFragment$$ViewInjector$2 extends DebouncingOnClickListener {
    final MeFragment fragment;

    MeFragment$$ViewInjector$2(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void doClick(View view) {
        fragment.toOrderManagement();
    }
}
