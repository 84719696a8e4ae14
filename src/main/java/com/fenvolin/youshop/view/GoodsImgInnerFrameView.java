package com.fenvolin.youshop.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ImgInfo;

import java.util.ArrayList;

/**
 * The goods pictures of the add and edit screens as a grid of square tiles, four to a row, with an
 * add tile after the last picture.
 * <ul>
 * <li>A tap on a picture calls OnImageClickListener, a tap on the add tile OnImageAddClickListener.</li>
 * <li>A tap on a tile's delete mark removes that picture.</li>
 * <li>A long press picks a tile up; it follows the finger and the pictures reorder under it
 * until the finger lifts. The moves come either straight to this view or from the enclosing
 * GoodsInfoScrollView through onTouchMove, which asks isTouching first and calls stopTouching
 * when the finger leaves the grid or lifts.</li>
 * </ul>
 * The list given to setImages is kept and changed in place, so the caller's list follows removals
 * and reordering; after the caller changes it, refresh shows the change.
 */
public class GoodsImgInnerFrameView extends ViewGroup {

    public interface OnImageClickListener {
        void onImageClick(ImgInfo photo, int index);
    }

    public interface OnImageAddClickListener {
        void onImageAddClick();
    }

    private static final int COLUMNS = 4;

    private ArrayList<ImgInfo> images = new ArrayList<ImgInfo>();
    /**
     * The picture tiles, in the order of images.
     */
    private ArrayList<GoodsImgItemView> itemViews = new ArrayList<GoodsImgItemView>();
    private TextView addView;
    private int spacing;
    private int itemSize;

    private OnImageClickListener imageClickListener;
    private OnImageAddClickListener imageAddClickListener;

    /**
     * The tile being dragged, null when none is. The last finger position keeps it under the
     * finger when a layout pass moves its slot.
     */
    private GoodsImgItemView dragView;
    private int touchX;
    private int touchY;

    public GoodsImgInnerFrameView(Context context) {
        this(context, null);
    }

    public GoodsImgInnerFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
        addView = new TextView(context);
        addView.setText(R.string.goods_img_add);
        addView.setGravity(Gravity.CENTER);
        addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        addView.setTextColor(0xFF9E9E9E);
        addView.setBackgroundColor(0xFFEEEEEE);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAddClickListener != null) {
                    imageAddClickListener.onImageAddClick();
                }
            }
        });
        addView(addView);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnImageAddClickListener(OnImageAddClickListener listener) {
        this.imageAddClickListener = listener;
    }

    /**
     * @param images  the pictures, kept and changed in place; null for none
     * @param animate whether tiles animate into their new places
     */
    public void setImages(ArrayList<ImgInfo> images, boolean animate) {
        this.images = images != null ? images : new ArrayList<ImgInfo>();
        setLayoutTransition(animate ? new LayoutTransition() : null);
        refresh();
    }

    /**
     * The pictures in their current order: the list given to setImages.
     */
    public ArrayList<ImgInfo> getImages() {
        return images;
    }

    /**
     * Builds the tiles again from the picture list.
     */
    public void refresh() {
        dragView = null;
        for (GoodsImgItemView itemView : itemViews) {
            removeView(itemView);
        }
        itemViews.clear();
        for (ImgInfo info : images) {
            GoodsImgItemView itemView = new GoodsImgItemView(getContext());
            itemView.setImgInfo(info);
            bindItem(itemView);
            itemViews.add(itemView);
            addView(itemView);
        }
        renumber();
        requestLayout();
    }

    private void bindItem(final GoodsImgItemView itemView) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = itemViews.indexOf(itemView);
                if (imageClickListener != null && index >= 0) {
                    imageClickListener.onImageClick(images.get(index), index);
                }
            }
        });
        itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startDrag(itemView);
                return true;
            }
        });
        itemView.setOnDeleteClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = itemViews.indexOf(itemView);
                if (index >= 0) {
                    images.remove(index);
                    refresh();
                }
            }
        });
    }

    private void renumber() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setOrder(i + 1);
        }
    }

    /**
     * A new tile showing the first picture, sized and placed (for a RelativeLayout holding this
     * view) over the first tile, for a guide drawn on top of the grid. Null without pictures.
     */
    public GoodsImgItemView createDragItemView() {
        if (itemViews.isEmpty()) {
            return null;
        }
        GoodsImgItemView first = itemViews.get(0);
        GoodsImgItemView clone = new GoodsImgItemView(getContext());
        clone.setImgInfo(images.get(0));
        clone.setOrder(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        params.leftMargin = getLeft() + first.getLeft();
        params.topMargin = getTop() + first.getTop();
        clone.setLayoutParams(params);
        return clone;
    }

    public int getItemWidth() {
        return itemSize;
    }

    public int getItemHeight() {
        return itemSize;
    }

    /**
     * Height of the whole grid, add tile included.
     */
    public int getAreaHeight() {
        return getHeight();
    }

    public boolean isTouching() {
        return dragView != null;
    }

    private void startDrag(GoodsImgItemView itemView) {
        dragView = itemView;
        touchX = itemView.getLeft() + itemSize / 2;
        touchY = itemView.getTop() + itemSize / 2;
        itemView.bringToFront();
        itemView.setAlpha(0.7f);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Drops the dragged tile into the slot it is over.
     */
    public void stopTouching() {
        if (dragView == null) {
            return;
        }
        dragView.setAlpha(1f);
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView = null;
        renumber();
        requestLayout();
    }

    /**
     * Moves the dragged tile to (x, y), given in this view's coordinates, and moves its picture to
     * the slot under that point.
     */
    public void onTouchMove(int x, int y) {
        if (dragView == null || images.isEmpty()) {
            return;
        }
        touchX = x;
        touchY = y;
        followTouch();
        int from = itemViews.indexOf(dragView);
        int to = slotAt(x, y);
        if (from >= 0 && to != from) {
            itemViews.add(to, itemViews.remove(from));
            images.add(to, images.remove(from));
            requestLayout();
        }
    }

    private void followTouch() {
        dragView.setTranslationX(touchX - itemSize / 2 - dragView.getLeft());
        dragView.setTranslationY(touchY - itemSize / 2 - dragView.getTop());
    }

    private int slotAt(int x, int y) {
        int step = itemSize + spacing;
        if (step <= 0) {
            return 0;
        }
        int column = Math.max(0, Math.min(COLUMNS - 1, (x - getPaddingLeft()) / step));
        int row = Math.max(0, (y - getPaddingTop()) / step);
        return Math.min(row * COLUMNS + column, images.size() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a long press picks a tile up, the rest of the gesture comes here.
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onTouchMove((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopTouching();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
        int rows = (itemViews.size() + 1 + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * itemSize + (rows - 1) * spacing;
        int childSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = itemViews.size();
        for (int i = 0; i <= count; i++) {
            View child = i < count ? itemViews.get(i) : addView;
            int left = getPaddingLeft() + (i % COLUMNS) * (itemSize + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (itemSize + spacing);
            child.layout(left, top, left + itemSize, top + itemSize);
        }
        if (dragView != null) {
            followTouch();
        }
    }
}
