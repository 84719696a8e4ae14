/*
 * A loading dialog that cannot be cancelled, with an optional message line. The message can be set
 * before showing: while titleView is still null, setLoadingMessage only stores it. show() writes
 * the message and makes the title visible after super.show() has run onCreate, which inflates the
 * layout and binds titleView.
 */
package com.fenvolin.youshop.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class DefLoading extends AlertDialog {

    TextView titleView;

    private String message;

    public int style;


    public DefLoading(Context context,int style) {
        super(context);
        this.style=style;
    }

    public void setLoadingMessage(String message){
        this.message=message;
        if(!TextUtils.isEmpty(this.message) && titleView != null){
            titleView.setText(this.message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_def_loading);
        ButterKnife.inject(this);
        Window dialogWindow = this.getWindow();

        // Neither back nor a touch outside closes the dialog, so it has to be dismissed in code.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // A color of 0 is fully transparent, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Let touches outside reach the window behind and do not dim it
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == (KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // A null or empty message leaves the title's visibility as the layout sets it.
        if(!TextUtils.isEmpty(message)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message);
        }
    }
}
