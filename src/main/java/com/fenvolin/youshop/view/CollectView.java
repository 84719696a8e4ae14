/*
 * Shows a collect icon whose selected state marks the item as collected, plus a count that is
 * abbreviated for large totals. The constructor inflates view_collect into this view, binds both
 * views and sizes the count text from the first CollectView attribute, defaulting to 15.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;

public class CollectView extends LinearLayout {

    ImageView collectIcon;

    TextView countView;


    public CollectView(Context context) {
        this(context, null);
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.inject(this, LayoutInflater.from(context).inflate(R.layout.view_collect, this));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CollectView);
        int mCountTextSize = array.getDimensionPixelSize(0, 15);
        countView.setTextSize(mCountTextSize);
        array.recycle();
    }


    public void setCollected(String state) {
        // Only the exact string "1" selects the icon; null, "0" or any other value deselects it.
        collectIcon.setSelected(TextUtils.equals(state, "1"));
    }


    // Totals above 1000 are shown in thousands with a "k" suffix
    public void setCount(String collectedTotal) {
        // A null or empty total leaves the text unchanged. For example, "2500" shows "2k" through
        // integer division, while "1000" is not above the threshold and is shown as is. A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(collectedTotal)) {
            int total = Integer.valueOf(collectedTotal);
            if(total > 1000){
                countView.setText(total / 1000 + "k");
            } else {
                countView.setText(collectedTotal);
            }
        }

    }




}
