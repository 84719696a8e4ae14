/*
 * A horizontal quantity picker built in code from a minus icon, the count label and a plus icon,
 * with divider views between them. Taps keep the count at or above 1 and at or below a limit. That
 * limit is the sku's stock when a sku is set, and maxCount otherwise. setSku sets the limit, and
 * updateButtonStates re-enables the buttons from the current count and limit after every change.
 * Each tap notifies the OnCounterListener, if one is set, with the sku and the new count.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.model.Sku;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.R;

public class CounterView extends LinearLayout {
    /**
     * Count starts at 1 and maxCount at 0. Until setSku is called, the plus button is therefore
     * disabled, because 1 <= 0 fails.
     */
    int count = 1;
    int maxCount;
    TextView countView;
    private ImageView minusView;
    private ImageView plusView;
    OnCounterListener listener;
    Context context;
    Sku sku;

    public interface OnCounterListener {
        void onCounterChanged(View view, Sku sku, int count);
    }

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundResource(R.drawable.counter_background);

        minusView = createIconButton( R.drawable.ic_counter_minus);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing minus at 1 gives 0, which is raised back to 1. The listener is still
                // notified with the unchanged count, and this happens before the label is updated.
                count--;
                if (count <= 0) {
                    count = 1;
                }
                updateButtonStates();
                if (listener != null) {
                    listener.onCounterChanged(CounterView.this, sku, count);
                }
                countView.setText(String.valueOf(count));
            }
        });

        countView = createCountView();

        plusView = createIconButton( R.drawable.ic_counter_plus);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with a stock of 5 and a count of 5, plus makes 6. That is lowered back
                // to 5 and the max-reached toast appears, and the listener still receives 5.
                count++;

                // Clamp to the sku's stock, or to maxCount when there is no sku
                if (sku != null) {
                    if (count > Integer.valueOf(sku.getStock())) {
                        count = Integer.valueOf(sku.getStock());
                        Toast.makeText(CounterView.this.context, CounterView.this.context.getString(R.string.counter_max_reached, count), Toast.LENGTH_SHORT).show();
                    }
                } else if (count > maxCount) {
                    count = maxCount;
                    Toast.makeText(CounterView.this.context, CounterView.this.context.getString(R.string.counter_max_reached, count), Toast.LENGTH_SHORT).show();
                }
                updateButtonStates();
                if (listener != null) {
                    listener.onCounterChanged(CounterView.this, sku, count);
                }
                countView.setText(String.valueOf(count));
            }
        });

        // Children are added in display order. updateButtonStates needs both icon views assigned,
        // so it runs last.
        addView(minusView);
        addView(createDivider());
        addView(countView);
        addView(createDivider());
        addView(plusView);

        updateButtonStates();
    }

    private ImageView createIconButton( int drawableID){
        ImageView view = new ImageView(context);
        LayoutParams lp = new LayoutParams(-2,-2);
        view.setLayoutParams(lp);
        // Wraps content in both directions (-2), with equal padding of dip2px(context, 15) on all
        // four sides.
        int padding = AppUtil.DensityUtil.dip2px(context, 15);
        view.setPadding(padding,padding,padding,padding);
        view.setImageResource(drawableID);
        return view;
    }


    /**
     * Minus is enabled only above 1. Plus stays enabled at the limit itself, so a tap there runs
     * the clamp and toast instead of being blocked. Plus is disabled above the limit or below 1.
     */
    final void updateButtonStates() {
        minusView.setEnabled(count > 1);
        if (sku != null) {
            plusView.setEnabled(count >= 1 && count <= Integer.valueOf(sku.getStock()));
        } else {
            plusView.setEnabled(count >= 1 && count <= maxCount);
        }
    }

    private TextView createDivider(){
        TextView lineView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(AppUtil.DensityUtil.dip2px(context, 1), LayoutParams.MATCH_PARENT);
        lineView.setLayoutParams(layoutParams);
        lineView.setBackgroundColor(getResources().getColor(R.color.line));
        return lineView;
    }

    private TextView createCountView(){
        TextView countView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(-2,-2);
        layoutParams.gravity= Gravity.CENTER_VERTICAL;
        countView.setLayoutParams(layoutParams);
        countView.setText(String.valueOf(count));
        int padding = AppUtil.DensityUtil.dip2px(context, 20);
        countView.setPadding(padding,0,padding,0);
        countView.setTextSize(14);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(getResources().getColor(R.color.text_dark));
        return countView;
    }

    public int getCount() {
        return count;
    }

    /**
     * Sets the count with no clamping. A value above the limit disables plus, and a value of 0
     * disables both buttons.
     */
    public void setCount(int count) {
        this.count = count;
        countView.setText(String.valueOf(count));
        updateButtonStates();
    }

    /**
     * maxCount is stored even when a sku is given, but it is used only when sku is null. Example
     * without a sku: count 7 with maxCount 3 becomes 3. With a sku whose stock is 10, a count of 7
     * is kept. Any exception after the first two assignments is printed, and the label and buttons
     * are then not refreshed.
     */
    public void setSku(Sku sku, int maxCount) {
        try {
            this.sku = sku;
            this.maxCount=maxCount;
            if (count < 1) {
                count = 1;
            }
            if(this.sku != null){
                // Count is raised to 1 if it was below 1, then lowered to the stock. A stock of 0
                // makes count 0, which disables both buttons.
                if (count >= Integer.valueOf(this.sku.getStock())) {
                    count = Integer.valueOf(this.sku.getStock());
                }
            } else {
                if (count >= this.maxCount)
                    count = this.maxCount;
            }
            countView.setText(String.valueOf(count));
            updateButtonStates();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnCounterListener(OnCounterListener listener) {
        this.listener = listener;
    }

}
