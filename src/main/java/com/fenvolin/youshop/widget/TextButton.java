package com.fenvolin.youshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the login and registration forms. The forms enable it only while their input is
 * complete, so a disabled one is drawn faded to tell the two states apart.
 */
public class TextButton extends Button {

    private static final float DISABLED_ALPHA = 0.4f;

    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
