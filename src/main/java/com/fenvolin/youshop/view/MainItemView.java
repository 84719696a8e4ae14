package com.fenvolin.youshop.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A tile of the shop dashboard (its icon and label come from the layout) with a count badge in its
 * top right corner, e.g. the number of orders waiting to ship. The badge shows only for a count
 * above 0.
 */
public class MainItemView extends RelativeLayout {

    private TextView countView;

    public MainItemView(Context context) {
        super(context);
    }

    public MainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCount(int count) {
        if (countView == null) {
            createCountView();
        }
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void createCountView() {
        float density = getResources().getDisplayMetrics().density;
        countView = new TextView(getContext());
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        countView.setGravity(Gravity.CENTER);
        countView.setMinWidth((int) (18 * density));
        countView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(9 * density);
        countView.setBackgroundDrawable(badge);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (18 * density));
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = (int) (4 * density);
        params.rightMargin = (int) (4 * density);
        addView(countView, params);
    }
}
