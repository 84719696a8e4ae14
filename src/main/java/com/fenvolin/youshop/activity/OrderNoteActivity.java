/*
 * Screen for editing an order's note. onCreate loads the order id and the current note from the
 * intent into the edit box, and submitNote posts the trimmed text with an EditOrderNoteRequest. A
 * successful reply returns that trimmed text to the caller as the "note" extra with RESULT_OK,
 * then finishes. The home button goes through showExitDialog, which finishes directly when the
 * text matches the original and otherwise asks first. The loading view shown by submitNote is
 * dismissed by either reply handler.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.request.EditOrderNoteRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class OrderNoteActivity extends BaseActivity {
    Toolbar toolbar;
    
    EditText                    noteEditText;

    String                      orderId;

    /**
     * Null when the intent has no note. showExitDialog treats null as empty.
     */
    String                      originalNote;

    public void showExitDialog() {
        try {
            if (this.loadingView != null && this.loadingView.isShowing()) {
                this.loadingView.dismiss();
            }
            // an order without a note starts with an empty text
            String original = this.originalNote == null ? "" : this.originalNote;
            // The raw text is compared. For example, an original of "abc" and a box holding "abc "
            // counts as changed, even though the submitted note would be trimmed.
            if (original.equals(this.noteEditText.getText().toString())) {
                this.finish();
            }
            else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(AppUtil.getString(R.string.exit_current_page_without_save));
                builder.iconRes(android.R.drawable.ic_dialog_info);
                builder.positiveText(AppUtil.getString(R.string.exit));
                builder.negativeText(AppUtil.getString(R.string.cancel));
                builder.callback(new OrderNoteActivity$1(this));
                if (!this.isFinishing()) {
                    builder.show();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check falls back to finishing without asking.
            this.finish();
        }
    }

    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        // The dialog is touched only while the window is still live, so a reply that arrives
        // during finishing leaves it alone.
        if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
            this.loadingView.dismiss();
        }
        Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.netcannotuse),
                Toast.LENGTH_SHORT).show();
        super.onRequestError(requestCode, error);

    }

    @Override
    protected void onRequestSuccess(int requestCode, Object result) {
        try {
            if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
                this.loadingView.dismiss();
            }
            super.onRequestSuccess(requestCode, result);
            Intent intent = new Intent();
            // Returns the box's current text, which matches what was submitted unless it was
            // edited while the request was pending.
            intent.putExtra("note", this.noteEditText.getText().toString().trim());
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void submitNote() {
        this.loadingView.show();
        Message msg = this.requestHandler.obtainMessage();
        Map<String, String> postParams = new HashMap<String, String>();
        // The trimmed note is sent with orderID exactly as received from the intent.
        postParams.put("note", this.noteEditText.getText().toString().trim());
        postParams.put("orderID", this.orderId);
        EditOrderNoteRequest editOrderNoteRequest = new EditOrderNoteRequest(
                AppUtil.getAppContext(), postParams, msg);
        editOrderNoteRequest.execute();
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_order_note);
            // This class doesn't override setStaticTexts, so only the base texts are set.
            super.setStaticTexts();
            ButterKnife.inject(this);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
            getSupportActionBar().setTitle(R.string.order_notes);
            // Created here so that submitNote can show it once the menu is used.
            this.loadingView = new DefLoading(this, 0);
            this.orderId = this.getIntent().getStringExtra("orderID");
            this.originalNote = this.getIntent().getStringExtra("note");
            this.noteEditText = (EditText) this.findViewById(R.id.note_edit);
            this.noteEditText.setHint(AppUtil.getString(R.string.please_input_note));
            // Only a non-empty note is put in the box, with the cursor moved to its end. Otherwise
            // the hint shows.
            if (!TextUtils.isEmpty(this.originalNote)) {
                this.noteEditText.setText(this.originalNote);
                this.noteEditText.setSelection(this.originalNote.length());
            }

        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_submit_order_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // In this class, only the toolbar home button goes through showExitDialog.
            case android.R.id.home:
                this.showExitDialog();
                break;

            case R.id.submit_order_note:
                this.submitNote();
                break;
        }
        // Every item is reported as handled, including ones not matched above.
        return true;
    }

}
