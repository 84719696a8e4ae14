/*
 * Shows a cart icon with a count label and can animate count changes. setCount stores the new
 * count and either writes it straight to the label or starts cart_in on the icon. The listener on
 * cart_in then writes the stored count and plays cart_out, so the label changes between the two
 * animations.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class CartView extends LinearLayout {

    ImageView imageView;

    TextView countView;

    public CartView(Context context) {
        this(context, null);
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this view the parent of view_cart. Injection must
        // run before setCount touches imageView or countView.
        ButterKnife.inject(this, LayoutInflater.from(context).inflate(R.layout.view_cart, this, true));
        inAnimation = AnimationUtils.loadAnimation(context,R.anim.cart_in);
        outAnimation = AnimationUtils.loadAnimation(context,R.anim.cart_out);
        inAnimation.setAnimationListener(animationListener);
    }

    private Animation inAnimation;
    Animation outAnimation;

    int count = 0;

    // Shows the new count once the first animation ends, then plays the second one
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            countView.setText(String.valueOf(count));
            imageView.startAnimation(outAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * For example, setCount(3, true) leaves the old number visible until cart_in ends, and only
     * then shows 3.
     */
    public void setCount(int count, boolean anim) {
        this.count = count;
        if(anim){
            imageView.startAnimation(inAnimation);
        } else {
            countView.setText(String.valueOf(count));
        }
    }
}
