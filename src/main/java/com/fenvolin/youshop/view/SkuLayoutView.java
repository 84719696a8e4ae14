/*
 * Lays out SKU choices as chips wrapped into horizontal rows and keeps a single selected chip.
 * populateSkus rebuilds everything: it inflates one TextView per Sku, measures it, and appends it
 * to the current row, or starts a new row when the remaining width runs out. skuViews keeps the
 * chips in input order and each chip's view id is its index, which onClick uses to move the
 * highlight. onClick then reports the Sku and index to the OnSelectSkuListener.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;

public class SkuLayoutView extends LinearLayout implements View.OnClickListener {

    /**
     * Indexed by chip view id, which populateSkus sets to the chip's position; onClick depends on
     * this match.
     */
    private ArrayList<TextView> skuViews = new ArrayList<>();
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout currentRow;
    private Context context;
    private LayoutInflater inflater;
    private OnSelectSkuListener selectListener;
    /**
     * Screen width minus one margin on each side. This is the width budget each row starts with.
     */
    private int maxRowWidth;
    /**
     * -1 means nothing is selected. Every populateSkus call resets it.
     */
    private int selectedIndex = -1;

    public SkuLayoutView(Context context) {
        super(context, null);
    }

    public SkuLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The width budget and the shared row params are computed once. Each row gets one margin
        // above it.
        maxRowWidth = AppUtil.getScreenWidth(context) - (int) (context.getResources()
                .getDimension(R.dimen.margin) * 2);
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = (int) getResources().getDimension(R.dimen.margin);
    }

    public void setOnSelectSkuListener(OnSelectSkuListener listener) {
        this.selectListener = listener;
    }

    public void populateSkus(ArrayList<Sku> skus) {
        // Greedy wrap: an item joins the current row while remainWidth is greater than its width,
        // and each placed item costs its width plus one margin. Example with maxRowWidth 300,
        // margin 10 and widths 100, 120, 90: 300 goes to 190 and then to 60. The 90 item does not
        // fit in 60, so a new row starts with 300-90-10 = 200.
        int remainWidth = maxRowWidth;
        removeAllViews();
        skuViews.clear();
        selectedIndex = -1;
        for (int i = 0; i < skus.size(); i++) {
            // The first row is created only when there is at least one item, so an empty list
            // leaves the view empty.
            if (i == 0) {
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(rowParams);
                addView(currentRow);
            }
            TextView skuItem = (TextView) inflater.inflate(R.layout.order_size, null);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvParams.rightMargin = (int) getResources().getDimension(R.dimen.margin);
            // The id doubles as the chip's index into skuViews.
            skuItem.setId(i);
            skuItem.setLayoutParams(tvParams);
            skuItem.setText(skus.get(i).getTitle());
            // measure(0, 0) measures with UNSPECIFIED specs. This gives the chip's natural width
            // before it is attached, which the wrap test needs.
            skuItem.measure(0, 0);
            skuItem.setTextColor(getResources().getColor(R.color.default_text_light));
            skuItem.setOnClickListener(this);
            skuItem.setTag(skus.get(i));
            // A stock of exactly "0" greys out and disables the chip, so it never gets clicks. Any
            // other value, including null, leaves it enabled.
            if (TextUtils.equals(skus.get(i).getStock(), "0")) {
                skuItem.setTextColor(getResources().getColor(R.color.grey_light));
                skuItem.setEnabled(false);
            }
            int itemWidth = skuItem.getMeasuredWidth();
            if (remainWidth > itemWidth) {
                remainWidth = remainWidth - itemWidth - (int)
                        getResources().getDimension(R.dimen.margin);
                currentRow.addView(skuItem);
            } else {
                remainWidth = maxRowWidth;
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(rowParams);
                addView(currentRow);
                remainWidth = remainWidth - itemWidth - (int)
                        getResources().getDimension(R.dimen.margin);
                currentRow.addView(skuItem);
            }
            skuViews.add(skuItem);
        }
    }

    @Override
    public void onClick(View v) {
        // 先统计一次
        LoggerFactory.logEvent(R.string.Track_Purchase_Sku);

        // Every tap is logged first, even one on the chip already selected. A repeat tap stops
        // here. Otherwise the old chip loses its selection and light colour, the new chip gets the
        // inverse colour, the listener is told, and selectedIndex moves to the new id.
        int id = v.getId();
        if (selectedIndex != id) {
            if (selectedIndex == -1) {
                skuViews.get(id).setSelected(true);
                skuViews.get(id).setTextColor(getResources().getColor(
                        R.color.default_text_inverse));
            } else {
                skuViews.get(selectedIndex).setSelected(false);
                skuViews.get(id).setSelected(true);
                // 颜色
                skuViews.get(selectedIndex).setTextColor(getResources().getColor(
                        R.color.default_text_light));
                skuViews.get(id).setTextColor(getResources().getColor(
                        R.color.default_text_inverse));
            }
            if (selectListener != null) {
                selectListener.onSelectSku((Sku) v.getTag(), v.getId());
            }
            selectedIndex = id;
        }
    }

    public interface OnSelectSkuListener {
        /**
         * index is the Sku's position in the list passed to populateSkus.
         */
        void onSelectSku(Sku sku, int index);
    }
}
