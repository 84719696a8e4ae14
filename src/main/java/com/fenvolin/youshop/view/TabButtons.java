/*
 * A horizontal strip of equal-width text tabs that highlights one index. The constructor reads
 * text size, colours and a string-array resource from the TabButtons attributes, and addTabs
 * builds one TextView per string, tagged with its position. A click sets currentIndex, recolours
 * the children through updateColors, and reports the index to the OnTabClickListener.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;

public class TabButtons extends LinearLayout implements View.OnClickListener {

    /**
     * These defaults apply when the layout omits the matching attributes. textSize starts as sp
     * and is converted to pixels in the constructor.
     */
    protected int selectedColor = 0x0;
    protected int unselectedColor = 0xD7D7D7;
    protected int textSize = 12;
    /** 当前索引 */
    protected int currentIndex = 0;
    /**
     * Width 0 with weight 1 gives every tab an equal share of the width. The same params object is
     * reused for every tab.
     */
    protected LinearLayout.LayoutParams itemParams;
    protected OnTabClickListener tabClickListener;

    public TabButtons(Context context) {
        this(context, null);
    }

    public TabButtons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(HORIZONTAL);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converting first makes the attribute fallback a pixel value. For example, at a scaled
        // density of 2.0, 12sp becomes 24px unless the layout sets textSize.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabButtons, defStyle, 0);
        // 文字大小
        textSize = array.getDimensionPixelSize(R.styleable.TabButtons_textSize, textSize);
        // 选中文字颜色
        selectedColor = array.getColor(R.styleable.TabButtons_selectedColor, selectedColor);
        // 未选中文字颜色
        unselectedColor = array.getColor(R.styleable.TabButtons_unselectedColor,
                unselectedColor);
        itemParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        // 0 means the tabs attribute is absent, and then no tabs are created. The TypedArray is
        // recycled only after every value has been read.
        int tabId = array.getResourceId(R.styleable.TabButtons_tabs, 0);
        array.recycle();
        // 如果没有文字，什么都不做
        if (tabId != 0) {
            String[] texts = getResources().getStringArray(tabId);
            addTabs(texts);
        }
    }

    /**
     * Children that are not TextViews are skipped but still advance i, so the highlight follows
     * child position rather than a tab count.
     */
    protected void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                if (i == currentIndex) {
                    text.setTextColor(selectedColor);
                } else {
                    text.setTextColor(unselectedColor);
                }
            }
        }
    }

    public void setCurrentIndex(int index) {
        // The same index is ignored, so no recolouring happens. An index with no matching child
        // leaves every tab in the unselected colour.
        if (currentIndex != index) {
            this.currentIndex = index;
            updateColors();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Colours come from currentIndex when each tab is created, so the first selection shows
     * without calling updateColors. The size is applied in px because it is already converted.
     */
    protected void addTabs(String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTag(new Integer(i));
            textView.setText(texts[i]);
            if (i == currentIndex) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(unselectedColor);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setOnClickListener(this);
            addView(textView, itemParams);
        }
    }

    @Override
    public void onClick(View v) {
        // 当前索引标记
        Integer idx = (Integer) v.getTag();
        // The listener is called on every click, including one on the tab already selected. It
        // receives currentIndex after the update, or the old index when the tag is missing.
        if (idx != null) {
            setCurrentIndex(idx);
        }

        // 点击监听
        if (tabClickListener != null) {
            tabClickListener.onTabClick(currentIndex);
        }
    }

    public interface OnTabClickListener {

        /**
         * [描述]  点击
         *
         * @param currentIndex
         */
        public void onTabClick(int currentIndex);

    }

}
