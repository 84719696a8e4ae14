/*
 * A ScrollView that shares touch gestures with an inner GoodsImgInnerFrameView, found by
 * R.id.image_gridview. While the inner view reports that it is being touched, this view stops
 * scrolling itself and instead forwards move positions, translated into the inner area's
 * coordinates. The inner area's top and horizontal edges are fixed at construction from dimension
 * resources and the screen width. Its bottom is recomputed on each forwarded event from the inner
 * view's area height. A touch that leaves the area, or an up or cancel event, ends the inner touch
 * and returns events to normal scrolling, while setLocked(true) makes the view decline every
 * event.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

public class GoodsInfoScrollView extends ScrollView {

    private Context context;

    // 商品描述内部滚动区
    private GoodsImgInnerFrameView innerFrame;

    // 可以触发内部滚动区的区域
    private Rect bounds = new Rect();

    // 外围滚动锁定
    private boolean locked = false;

    public GoodsInfoScrollView(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsInfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // 商品描述内部滚动区的位置
        bounds.top = (int) this.context.getResources().getDimension(R.dimen.goods_info_area_top);
        bounds.left = (int) this.context.getResources().getDimension(R.dimen.goods_info_area_left);
        // The right edge is measured from the screen's right edge, not from this view's width;
        // e.g. a 1080 screen with a 30 inset gives 1050.
        bounds.right = AppUtil.getScreenWidth(context) - (int) this.context.getResources().getDimension(R.dimen.goods_info_area_right);
        bounds.bottom = bounds.top;
    }

    /**
     * 【公共接口】锁定外围滚动
     *
     * @param isLocked true 时不再处理触摸事件
     */
    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false while locked, so a locked view declines the whole gesture.
        boolean result = false;
        if (!locked) {
            // Looked up on the first unlocked event and then cached.
            if (innerFrame == null) {
                innerFrame = ((GoodsImgInnerFrameView) findViewById(R.id.image_gridview));
            }
            int action = ev.getAction();
            // Ending the gesture always releases the inner view first, so the final up or cancel
            // event falls through to normal scroll handling below.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                if (innerFrame.isTouching()) {
                    innerFrame.stopTouching();
                }
            }
            if (!innerFrame.isTouching()) {
                result = super.onTouchEvent(ev);
            } else {
                bounds.bottom = bounds.top + innerFrame.getAreaHeight();
                int currentEventPositionX = (int) ev.getX();
                int currentEventPositionY = (int) ev.getY();
                // This is the area's top in view coordinates, clamped at 0 once the top has
                // scrolled off. E.g. top 400 with scrollY 150 gives 250, and with scrollY 500
                // gives -100, clamped to 0.
                int currentScrollViewPositionTopY = bounds.top - this.getScrollY();
                if(currentScrollViewPositionTopY < 0) currentScrollViewPositionTopY = 0;
                int currentScrollViewPositionBottomY = bounds.bottom - this.getScrollY();
                // The left check uses <=, so x equal to bounds.left counts as outside. Leaving the
                // area releases the inner view, and because the check below then sees isTouching
                // false, this event is not forwarded.
                if (currentEventPositionY > currentScrollViewPositionBottomY || currentEventPositionY < currentScrollViewPositionTopY || currentEventPositionX > bounds.right || currentEventPositionX <= bounds.left) {
                    innerFrame.stopTouching();
                }

                // 计算触摸点到imageview左上角的相对距离
                int eventPositionX = (int) ev.getX() - bounds.left;
                int eventPositionY = (int) ev.getY() + this.getScrollY() - bounds.top;
                // Only move events are forwarded; other events during an inner touch are consumed
                // by nobody and return false.
                if (ev.getAction() == MotionEvent.ACTION_MOVE && innerFrame.isTouching()) {
                    innerFrame.onTouchMove(eventPositionX, eventPositionY);
                }
            }
        }

        return result;
    }
}
