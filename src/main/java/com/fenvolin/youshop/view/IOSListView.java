/*
 * A ListView with a draggable header and footer, driven by its own touch handling. Vertical moves,
 * damped by 2.2, grow the header when the list is at its first row, or grow the footer's bottom
 * margin when the last item is shown. On release, a header dragged past its measured content
 * height enters refreshing and calls listener.showExitDialog. A footer pulled past 50 calls
 * loadMore, which calls listener.onLoadMore. A Scroller then animates whichever part was pulled
 * back, with scrollTarget choosing what computeScroll updates, and the caller ends each cycle with
 * refreshComplete or loadComplete.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import com.fenvolin.youshop.R;

/**
 * Class Name: IOSListView
 * <p/>
 * IOSListView is an better user interface for Android ListView.
 * The IOSListView provide pull down to refresh and load more.
 */
public class IOSListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means no touch is being tracked; it is set on DOWN or on the first event and reset on UP
     * or CANCEL.
     */
    private float lastTouchY = -1;
    private Scroller scroller;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * 0 animates the header height and 1 the footer bottom margin; it is set just before each
     * startScroll.
     */
    private int scrollTarget;

    private IOSListView$IOSListViewHeader header;
    private boolean headerVisible = true;
    RelativeLayout headerContent;
    private TextView headerHint; // 添加待释放关闭
    /**
     * This is the drag height needed to enter the refresh state. It is measured from the header
     * content after the first layout and stays 0 until then.
     */
    int headerHeight;
    private boolean refreshing = false;

    private boolean footerEnabled = true;
    private IOSListView$IOSListViewFooter footer;
    private boolean footerAdded = false;
    private boolean autoLoad = true;
    private boolean loading;
    /**
     * The item count from the latest onScroll, which includes header and footer views.
     */
    private int totalItems;

    private IOSListViewListener listener;
    /**
     * Written by loadMore with the item count and time of a load request.
     */
    private IOSListView$ScrollState scrollRecord;

    private int pageThreshold = -1;
    /**
     * Touches inside this view's hit rect are not intercepted by the list.
     */
    private View excludedView;

    public IOSListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public IOSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IOSListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * pull header
     *
     * @param delta
     */
    private void pullHeader(float delta) {
        // The delta is added to the current height; setVisibleHeight clamps negative results to 0,
        // so dragging up past zero just closes the header.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());

        // State is updated only while the header is visible and not refreshing, so a refreshing
        // header keeps its progress display while being dragged.
        if (headerVisible && !refreshing) {
            if (header.getVisibleHeight() > headerHeight) {
                header.setState(IOSListView$IOSListViewHeader.STATE_READY); // 准备刷新
            } else {
                header.setState(IOSListView$IOSListViewHeader.STATE_NORMAL); // 下拉刷新
            }
        }

        // Keeps the list pinned at its first row so the header grows in place instead of the list
        // scrolling away.
        setSelection(0); // scroll to top each time
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // IOSListView needs the scroll event, and it will dispatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        header = new IOSListView$IOSListViewHeader(context);
        // headerVisible toggles only this inner block, so the header row itself always stays in
        // the list.
        headerContent = (RelativeLayout) header.findViewById(R.id.header_content);
        headerHint = (TextView) header.findViewById(R.id.header_hint);
        addHeaderView(header);
        headerContent.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);

        // init footer view
        footer = new IOSListView$IOSListViewFooter(context);
        // Tapping the footer is another path to the next page, subject to the same guards in
        // loadMore.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

        // init footer view enabled
        if (footerEnabled == false) {
            footer.hide();
        }

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after the first layout, so the threshold is measured
                // once and later size changes are not picked up.
                headerHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * pull footer
     *
     * @param delta
     */
    private void pullFooter(float delta) {
        // The pull distance is stored in the footer's bottom margin and becomes READY above 50
        // pixels. E.g. a margin of 40 plus a delta of 15 gives 55, which shows the release hint.
        int height = footer.getBottomMargin() + (int) delta;

        if (footerEnabled && !loading) {
            if (height > 50) {
                footer.setState(IOSListView$IOSListViewFooter.STATE_READY);
            } else {
                footer.setState(IOSListView$IOSListViewFooter.STATE_NORMAL);
            }
        }

        footer.setBottomMargin(height);
    }

    private void resetHeader() {
        int offset = header.getVisibleHeight();
        // Animates only an open header. When not refreshing, it closes fully. When refreshing and
        // pulled beyond headerHeight, it settles at headerHeight so the refresh content stays
        // shown; e.g. height 300 with headerHeight 200 scrolls from 300 by -100.
        if (offset != 0 && (!refreshing || offset > headerHeight)) {
            scrollTarget = 0;
            int finalHeight = 0;
            if (refreshing && (offset > headerHeight)) {
                finalHeight = headerHeight;
            }
            // The Scroller's y value carries the height, and computeScroll applies it on each
            // frame over 400 ms.
            scroller.startScroll(0, offset, 0, finalHeight - offset, 400);
            invalidate();
        }
    }

    private void resetFooter() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            // Slides the margin from its current value back to 0.
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * load more data
     */
    final void loadMore() {
        // Allows only one load at a time and never during a refresh; loading stays true until
        // loadComplete or setFooterEnabled(true).
        if (!footerEnabled || loading || refreshing) {
            return;
        }

        loading = true;
        footer.setState(IOSListView$IOSListViewFooter.STATE_LOADING);
        if (listener != null) {
            // remember the item count and time of this request
            if (scrollRecord == null) {
                scrollRecord = new IOSListView$ScrollState();
                scrollRecord.timestamp = System.currentTimeMillis();
                scrollRecord.position = totalItems;
            } else if (totalItems == scrollRecord.position) {
                long currentTimestamp = System.currentTimeMillis();
                if (Math.abs(currentTimestamp - scrollRecord.timestamp) > 1000) {
                    scrollRecord = new IOSListView$ScrollState();
                    scrollRecord.timestamp = currentTimestamp;
                    scrollRecord.position = totalItems;
                }
            }

            listener.onLoadMore();
        }
    }

    /**
     * refresh complete
     */
    public void refreshComplete() {
        // Has no effect unless a refresh is in progress, so repeated calls do nothing.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * set receive data callback listener
     *
     * @param listener
     */
    public void setListener(IOSListViewListener listener) {
        this.listener = listener;
    }

    /**
     * set header visible
     *
     * @param visible
     */
    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
        // INVISIBLE rather than GONE keeps the block's space, so headerHeight and the drag
        // threshold are unaffected.
        headerContent.setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    /**
     * load more data complete
     */
    public void loadComplete() {
        // Only the footer state is reset; the bottom margin is left to resetFooter.
        if (loading) {
            loading = false;
            footer.setState(IOSListView$IOSListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * set footer enabled
     *
     * @param enabled
     */
    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        if (footerEnabled == false) {
            footer.hide();
        } else {
            // Re-enabling clears the loading flag, so loadMore can run again even if loadComplete
            // was never called.
            loading = false;
            footer.show();
            footer.setState(IOSListView$IOSListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * disable footer
     */
    public void disableFooter() {
        setFooterEnabled(false);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame writes the current y to the target and posts
        // another redraw, which calls this method again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events inside excludedView's hit rect, in this list's coordinates, go to the children
        // instead of being intercepted.
        if (excludedView != null) {
            Rect rect = new Rect();
            excludedView.getHitRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // forward to user's listener
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // While pageThreshold is not positive, it is recomputed from the previous count minus
        // header and footer views. On the first call totalItems is still 0, so the result is
        // negative and this branch runs again next time.
        if (pageThreshold <= 0) // first time: initialization
        {
            pageThreshold = totalItems - getHeaderViewsCount() - getFooterViewsCount();
        } else if (totalItemCount - totalItems > 0 && totalItemCount - totalItems < pageThreshold) {
            // a new page was appended; nothing to update here
        }

        // update count information
        totalItems = totalItemCount;

        // scroll to end?
        // pageThreshold/2 make next page load happen before listview hit the bottom
        // so use case can load data in background and user can see more data on screen
        if (getLastVisiblePosition() > totalItems - getHeaderViewsCount() - getFooterViewsCount()
                - (pageThreshold > 0 ? pageThreshold / 2 : 5)
                && getFirstVisiblePosition() > 0
                && !loading
                && autoLoad
                && footerEnabled) {
            // Reached when the last visible position falls within a margin of the end: half of
            // pageThreshold when positive, otherwise 5. E.g. with 40 items, one header, one footer
            // and a margin of 5, a last position above 33 triggers a load, provided the list is
            // off its first row.
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // forward to user's listener
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // hide footer button when list top reached
        if (footer != null && footerEnabled) {
            // The footer collapses whenever the list is at its top and reappears once it scrolls
            // away, but only while the footer is enabled.
            if (getFirstVisiblePosition() == 0) {
                footer.hide();
            } else {
                footer.show();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when no DOWN was seen, so the first MOVE gives a small delta instead
        // of one measured from -1.
        if (lastTouchY == -1) {
            lastTouchY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // pull header
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                // The header takes priority. At the first row a downward move opens it, and once
                // open any move resizes it. Dividing by 2.2 means a 22-pixel drag grows it by 10.
                if (headerVisible && getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    pullHeader(deltaY / 2.2f);
                } else if (footerEnabled && getLastVisiblePosition() == totalItems - 1 && (footer.getBottomMargin() > 0 || deltaY < 0) && (getFirstVisiblePosition() > 0)) {
                    // Footer pulls need the last item shown and the list off its first row; the
                    // sign is flipped so dragging up increases the margin.
                    pullFooter(-deltaY / 2.2f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastTouchY = -1; // reset
                // On release the list's position decides which part to act on, and the matching
                // reset method then animates it back.
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (headerVisible && header.getVisibleHeight() > headerHeight) {
                        // Entering refresh asks the listener to show its exit dialog; the header
                        // then settles at headerHeight until refreshComplete.
                        refreshing = true;
                        header.setState(IOSListView$IOSListViewHeader.STATE_REFRESHING);
                        if (listener != null) {
                            listener.showExitDialog();
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == totalItems - 1 && getFirstVisiblePosition() > 0) {
                    // invoke load more.
                    if (footerEnabled && footer.getBottomMargin() > 50) {
                        loadMore();
                    }
                    resetFooter();
                }
                break;
        }

        // The base class still receives every event, so normal scrolling and item clicks continue
        // during pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the first adapter is set.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored here; the list stays registered with the base class and forwards events to
        // this listener.
        scrollListener = l;
    }

    public interface IOSListViewListener {
	public void showExitDialog();
	
    public void onLoadMore();
    }
}
