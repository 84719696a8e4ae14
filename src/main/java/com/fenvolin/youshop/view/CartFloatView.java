/*
 * Lays out children like a LinearLayout but claims every touch at the interception stage, so each
 * touch is delivered to this view's own onTouchEvent instead.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CartFloatView extends LinearLayout {
    public CartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Takes every touch event so that the children never receive them
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
