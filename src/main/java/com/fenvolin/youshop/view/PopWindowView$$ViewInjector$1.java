/*
 * Click listener for the pop-up's cancel button; each debounced click shows the activity's action
 * bar again and starts the hide animation.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PopWindowView$$ViewInjector$1 extends DebouncingOnClickListener {
    final PopWindowView target;

    PopWindowView$$ViewInjector$1(PopWindowView popWindowView) {
        this.target = popWindowView;
    }

    @Override
    public void doClick(View view) {
        this.target.showActionBarAndHide();
    }
}
