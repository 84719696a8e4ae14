/*
 * Shows a dialog anchored to the bottom edge with four actions on one phone number: place a call,
 * open an SMS composer, copy the number to the clipboard, or cancel. The constructor builds
 * everything through initViews, which sets the button labels, window placement and click handlers.
 * setPhoneNumber stores the number that those handlers read at tap time, so it must be called
 * before any tap. Every action ends by dismissing the dialog.
 */
package com.fenvolin.youshop.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.util.AppUtil;

public class CallOperateDialog extends Dialog {

    Context context;
    String phoneNumber;
    /**
     * The theme goes to Dialog. The context is kept because the call and SMS handlers cast it to
     * BaseActivity, so any other kind of context throws ClassCastException on those taps.
     */
    public CallOperateDialog(Context context,int theme) {
        super(context,theme);
        this.context=context;
        initViews();
    }

    public void initViews(){
        setContentView(R.layout.dialog_call_operate);

        TextView tv=(TextView) findViewById(R.id.call);
        tv.setText(AppUtil.getString(R.string.call_dialog_call));

        tv=(TextView)findViewById(R.id.sms);
        tv.setText(AppUtil.getString(R.string.call_dialog_sms));

        tv=(TextView)findViewById(R.id.copy);
        tv.setText(AppUtil.getString(R.string.call_dialog_copy));

        tv=(TextView)findViewById(R.id.cancel);
        tv.setText(AppUtil.getString(R.string.dialog_cancel_text));

        // Full width, wrap-content height and bottom gravity make the window sit as a sheet along
        // the lower screen edge, entering and leaving with BottomDialogAnimation.
        this.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((Button) findViewById(R.id.call)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If setPhoneNumber was never called, string concatenation produces the URI
                // "tel:null". ACTION_CALL places the call directly rather than opening the dialer.
                Uri data = Uri.parse("tel:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_CALL, data);
                ((BaseActivity) context).startActivity(intent);
                CallOperateDialog.this.dismiss();
            }
        });

        ((Button) findViewById(R.id.sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number
                // without sending anything.
                Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                ((BaseActivity) context).startActivity(intent);
                CallOperateDialog.this.dismiss();
            }
        });

        ((Button) findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Older platforms only offer the text-only clipboard API
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(phoneNumber);
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(phoneNumber);
                }
                Toast.makeText(AppUtil.getAppContext(), AppUtil.getString(R.string.tel_copied), Toast.LENGTH_SHORT).show();
                CallOperateDialog.this.dismiss();
            }
        });

        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CallOperateDialog.this.dismiss();
            }
        });
    }



    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


}
