/*
 * A list footer that inflates its own layout and switches between a load-more hint, a release hint
 * and a loading indicator according to the state constants. The owning list adjusts the container:
 * the bottom margin grows as the user drags past the end of the list. Collapsing the height to 0
 * or restoring wrap-content hides or shows the footer without removing it from the list. The
 * bottom margin is read back as the pull distance, so the container's parent must give it
 * LinearLayout params.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

/**
 * Class Name: IOSListViewFooter
 * <p/>
 * IOSListView footer view.
 * It also provide loading bar, and knowing current state of the footer.
 */
public class IOSListView$IOSListViewFooter extends LinearLayout {
    // Loading bar
    private View loadingIndicator;
    // The container view
    private View container;

    // Context
    private Context context;

    // The footer's states
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    // The view that showing text
    private TextView hintText;

    public IOSListView$IOSListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public IOSListView$IOSListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // load more view
        View moreView = LayoutInflater.from(this.context).inflate(R.layout.ios_list_view_footer, null);

        TextView hintX = (TextView) moreView.findViewById(R.id.footer_hint);
        // hintX and hintText are looked up by the same id, so this sets the initial text that
        // setState later replaces.
        hintX.setText(AppUtil.getString2(R.string.list_footer_load_more));
        // The layout is inflated with a null parent, so its width and height come from the params
        // supplied here.
        this.addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // initialize
        container = moreView.findViewById(R.id.footer_container);
        loadingIndicator = moreView.findViewById(R.id.loading_indicator);
        hintText = (TextView) moreView.findViewById(R.id.footer_hint);
    }

    /**
     * Get bottom Margin
     *
     * @return margin of container
     */
    public int getBottomMargin() {
        // The cast requires the container's parent to be a LinearLayout; the owning list reads
        // this value as how far the footer has been pulled.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        return lp.bottomMargin;
    }


    /**
     * set footer state
     */
    public void setState(int state) {
        // Both views are hidden first, so exactly one ends up visible. Any value other than READY
        // or LOADING, not only STATE_NORMAL, shows the load-more hint.
        hintText.setVisibility(INVISIBLE);

        loadingIndicator.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);

        if (state == STATE_READY) {
            hintText.setVisibility(VISIBLE);
            hintText.setText(AppUtil.getString2(R.string.list_footer_release));
        } else if (state == STATE_LOADING) {
            loadingIndicator.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(VISIBLE);
            hintText.setText(AppUtil.getString2(R.string.list_footer_load_more));
        }
    }

    /**
     * hide footer when disable pull load more
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Height 0 hides the content but keeps the footer attached, so the list's footer view
        // count does not change.
        lp.height = 0;
        container.setLayoutParams(lp);
    }

    /**
     * show footer
     */
    public void show() {
        // Restores natural height after hide; the current state text and indicator are left as
        // they were.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(lp);
    }

    /**
     * set bottom margin
     *
     * @param height
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored rather than clamped, so a request below zero leaves the
        // previous margin in place.
        if (height < 0) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.bottomMargin = height;
        container.setLayoutParams(lp);
    }
}
