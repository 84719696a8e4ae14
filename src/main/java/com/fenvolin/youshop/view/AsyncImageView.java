package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvolin.youshop.util.Constants;
import com.squareup.picasso.Picasso;

/**
 * ImageView that loads its picture from a URL in the background. In a pager, setAlign leaves a
 * small gap on each side that faces a neighbouring page, so swiped pages stay apart: a LEFT page
 * keeps its left edge flush, a RIGHT page its right edge, and a BOTH page has gaps on both sides.
 */
public class AsyncImageView extends ImageView {

    private static final float GAP_DP = 2f;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param align Constants.ORIENTATION_LEFT, ORIENTATION_RIGHT or ORIENTATION_BOTH
     */
    public void setAlign(int align) {
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density + 0.5f);
        int left = align == Constants.ORIENTATION_LEFT ? 0 : gap;
        int right = align == Constants.ORIENTATION_RIGHT ? 0 : gap;
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    /**
     * Starts loading url into this view; the picture appears when it arrives. An empty url clears
     * the view.
     */
    public void setImageUrl(String url) {
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
            return;
        }
        Picasso.with(getContext()).load(url).into(this);
    }
}
