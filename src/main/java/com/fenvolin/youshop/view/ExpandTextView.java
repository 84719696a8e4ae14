/*
 * Shows a text either in full or in a shorter view with a handle to expand it. setContent fills
 * both text views and measures them at the page content width to decide whether the full text
 * needs expanding. It then resets to the collapsed state. toggle, wired to a click on
 * handle_layout, swaps which view is shown and changes the handle's arrow icon.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

public class ExpandTextView extends LinearLayout {

    TextView shortView;

    TextView longView;

    ImageView handleView;

    private boolean expandable = false;
    private boolean expanded = false;

    private Context context;


    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ButterKnife.inject(this, LayoutInflater.from(context).inflate(R.layout.view_expand_text, this, true));

    }

    void toggle() {
        expanded = !expanded;
        if (expanded) {
            shortView.setVisibility(GONE);
            longView.setVisibility(VISIBLE);
            handleView.setImageResource(R.drawable.ic_expand_less);
        } else {
            shortView.setVisibility(VISIBLE);
            longView.setVisibility(GONE);
            handleView.setImageResource(R.drawable.ic_expand_more);
        }
    }

    public void setContent(String content) {
        shortView.setText(content);
        longView.setText(content);

        // The toggle is only needed when the full text is taller than the short view
        longView.measure(MeasureSpec.makeMeasureSpec(AppUtil.getScreenWidth(context) - (int) (getResources().getDimension(R.dimen.page_margin) * 2),
                MeasureSpec.EXACTLY), 0);
        shortView.measure(MeasureSpec.makeMeasureSpec(AppUtil.getScreenWidth(context) - (int) (getResources().getDimension(R.dimen.page_margin) * 2),
                MeasureSpec.EXACTLY), 0);
        if (longView.getMeasuredHeight() > shortView.getMeasuredHeight()) {
            expandable = true;
        } else {
            expandable = false;
        }

        // New content always starts collapsed, so the next toggle expands it.
        expanded = false;
        handleView.setImageResource(R.drawable.ic_expand_more);
        updateVisibility();
    }

    /**
     * When the text fits, the short view and handle are not needed, so the long view alone carries
     * the text.
     */
    void updateVisibility() {
        if (expandable) {
            shortView.setVisibility(VISIBLE);
            longView.setVisibility(GONE);
            handleView.setVisibility(VISIBLE);
        } else {
            shortView.setVisibility(GONE);
            longView.setVisibility(VISIBLE);
            handleView.setVisibility(GONE);
        }
    }
}
