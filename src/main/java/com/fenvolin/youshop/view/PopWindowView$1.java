/*
 * Listener for the pop-up's hide animation. When the slide-out finishes it sets the whole pop-up
 * view to GONE, so the view stays visible while the animation plays and disappears only at its
 * end.
 */
package com.fenvolin.youshop.view;

import android.view.View;
import android.view.animation.Animation;

class PopWindowView$1 implements Animation.AnimationListener {
    final PopWindowView view;

    PopWindowView$1(PopWindowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }
}
