package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

/**
 * Class Name: IOSListViewHeader
 * <p/>
 * IOSListViewHeader is for IOSListView's header and it include a text view to show tip and a down arrow.
 */
public class IOSListView$IOSListViewHeader extends LinearLayout {
    // The container view
    private LinearLayout content;

    // Arrow
    private ImageView arrow;

    // Hint text view
    private TextView hintText;

    // Current view state
    private int state = STATE_NORMAL;

    // Progress bar
    private ProgressBar progressBar;

    // Rotate animation
    private final int rotateAngle = 180;
    private Animation rotateUp;
    private Animation rotateDown;

    // The view state
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public IOSListView$IOSListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public IOSListView$IOSListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Header content starts with height 0, so the header is collapsed until pulled.
     */
    private void initView(Context context) {
        // initialize header's layout
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ios_list_view_header, null);
        TextView hintPull = (TextView) content.findViewById(R.id.hint_pull); // 添加下拉查看更多
        TextView hintClose = (TextView) content.findViewById(R.id.header_hint_text); // 添加待释放关闭
        hintPull.setText(AppUtil.getString2(R.string.list_header_pull_hint));
        hintClose.setText(AppUtil.getString2(R.string.list_header_pull_close));
        addView(content, lp);

        // keep the content anchored to the bottom
        setGravity(Gravity.BOTTOM);

        // initialize arrow, hint, progress bar
        arrow = (ImageView) findViewById(R.id.header_arrow);
        hintText = (TextView) findViewById(R.id.header_hint_text);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);

        // initialize rotate animation
        rotateUp = new RotateAnimation(0.0f, -rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(180);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-rotateAngle, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(180);
        rotateDown.setFillAfter(true);
    }

    /**
     * everytime header view height do change this function will update height
     *
     * @return height of header view
     */
    public int getVisibleHeight() {
        int height;
        // Last laid-out height, so a value just passed to setVisibleHeight shows only after the
        // next layout pass.
        height = content.getHeight();
        return height;
    }

    public void setState(int state) {
        // Repeat calls are ignored, so move events do not restart the arrow animation.
        if (state == this.state) {
            return;
        }

        if (state == STATE_REFRESHING) // show progress bar
        {
            arrow.clearAnimation();
            arrow.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
        } else // show arrow image
        {
            arrow.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // 下拉->释放
                if (this.state == STATE_READY) {
                    arrow.startAnimation(rotateDown);
                }
                // 承载->释放
                if (this.state == STATE_REFRESHING) {
                    arrow.clearAnimation();
                }
                hintText.setText(AppUtil.getString2(R.string.list_header_pull_close));
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUp);
                    hintText.setText(AppUtil.getString2(R.string.list_header_release_close)); // 释放关闭
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(AppUtil.getString2(R.string.list_header_closing)); // 正在为您关闭
                break;
            default:
        }

        // Stored last because the switch compares against the previous state.
        this.state = state;
    }

    /**
     * set header view's height
     *
     * @param height
     */
    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0.
        if (height < 0) height = 0;

        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = height;
        content.setLayoutParams(lp);
    }

}
