/*
 * A bottom-sheet dialog that lists ExpressItemModel entries as buttons and reports the one chosen.
 * The constructor inflates and binds the layout, so chooseView exists before addExpressItems
 * appends one button per item to it. A tap hands that button's item to the CallBack, if one is
 * set, and dismisses the dialog. The bound cancel view calls closeDialog, and a touch outside the
 * window also cancels.
 */
package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenvolin.youshop.model.ExpressItemModel;

import java.util.ArrayList;
import com.fenvolin.youshop.R;

public class ExpressChooseDialog extends Dialog {

    private Context context;

    LinearLayout chooseView;

    CallBack callBack;

    public interface CallBack {
        void onExpressChosen(ExpressItemModel item);
    }


    public ExpressChooseDialog(Context context, int style) {
        super(context, style);
        this.context = context;

        setContentView(R.layout.dialog_express_choose);
        ButterKnife.inject(this);

        this.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
    }


    void closeDialog() {
        ExpressChooseDialog.this.dismiss();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    // Adds one button per item, each followed by a separator line
    public void addExpressItems(final ArrayList<ExpressItemModel> items) {
        for (int i = 0; i < items.size(); i++) {
            final ExpressItemModel item = items.get(i);
            Button btn = new Button(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
            // The text appearance is applied first, so the explicit text color set after it
            // overrides any color in ExpressChooseButtonText.
            btn.setTextAppearance(context, R.style.ExpressChooseButtonText);
            btn.setLayoutParams(param);
            btn.setTextColor(context.getResources().getColor(R.color.text_dark));
            btn.setBackgroundResource(R.drawable.express_choose_button);
            btn.setText(item.getTitle());
            // The item is stored as the tag and read back in the click handler, so each button
            // reports its own item.
            btn.setTag(item);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onExpressChosen((ExpressItemModel) v.getTag());
                    }
                    ExpressChooseDialog.this.dismiss();
                }
            });
            chooseView.addView(btn);

            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.line));
            // Full width (-1) and divider_height tall, truncated to whole pixels.
            line.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.divider_height)));
            chooseView.addView(line);
        }
    }
}
