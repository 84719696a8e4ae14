/*
 * Click listener for the my-listings row; the Butter Knife DebouncingOnClickListener base drops a
 * click that comes right after another one, and each accepted click calls MeFragment.toMyListings.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MeFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final MeFragment fragment;

    MeFragment$$ViewInjector$1(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void doClick(View view) {
        fragment.toMyListings();
    }
}
