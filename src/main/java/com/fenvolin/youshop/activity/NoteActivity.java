/*
 * Screen for editing a customer's note. onCreate reads the customer id and the starting note from
 * the intent and fills the edit box. The submit menu item posts the trimmed text with an
 * EditCustomerNoteRequest, and its reply comes back through onRequestSuccess or onRequestError.
 * Leaving by the back key or the home button goes through confirmExit, which finishes at once if
 * the text is unchanged and otherwise asks first. The loading view shown on submit is dismissed by
 * either reply handler.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.request.EditCustomerNoteRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class NoteActivity extends BaseActivity {
    Toolbar toolbar;
    
    EditText                    noteEditText;

    /**
     * Holds the note passed in the intent and is never null after onCreate. confirmExit compares
     * the edit box against it.
     */
    String                      note;

    String                      customerId;

    /**
     * Needs the injected toolbar and the note field, so onCreate calls it last.
     */
    public void initViews() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(AppUtil.getString(R.string.set_note));
        this.noteEditText = (EditText) this.findViewById(R.id.note_edit);
        this.noteEditText.setText(this.note);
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
        if (loadingView != null && loadingView.isShowing() && !isFinishing()) {
            this.loadingView.dismiss();
        }
        super.onRequestSuccess(requestCode, result);
        // A successful save closes the screen after the base handling has run. No result intent is
        // set here, unlike OrderNoteActivity.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadingView = new DefLoading(this, 0);
        this.setContentView(R.layout.activity_note);
        setStaticTexts();
        // Injection runs after setContentView so the toolbar id can be found, and initViews then
        // relies on the injected toolbar.
        ButterKnife.inject(this);
        this.customerId = this.getIntent().getStringExtra("customerId");
        this.note = this.getIntent().getStringExtra("note");
        // A missing extra becomes an empty string, so the equals call in confirmExit always has a
        // receiver. For example, no note and an empty box finishes without asking.
        if (this.note == null) {
            this.note = "";
        }
        this.initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // The back key is always consumed here, so the unsaved-changes check in confirmExit runs
        // instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
            processed = true;
        }
        else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    public void confirmExit() {
        try {
            if (this.loadingView != null && this.loadingView.isShowing()) {
                this.loadingView.dismiss();
            }

            // The raw, untrimmed text is compared, so an added trailing space still counts as a
            // change and brings up the dialog.
            if (this.note.equals(this.noteEditText.getText().toString())) {
                this.finish();
            }
            else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.content(AppUtil.getString(R.string.exit_current_page_without_save));
                builder.iconRes(android.R.drawable.ic_dialog_info);
                builder.negativeText(AppUtil.getString(R.string.cancel));
                builder.positiveText(AppUtil.getString(R.string.exit)).onPositive(new NoteActivity$1(this));
                if (!this.isFinishing()) {
                    builder.show();
                }
            }
        }
        catch (Exception e) {
            // Any failure during the check falls back to simply finishing.
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.submit:
                // The loading view stays up until onRequestSuccess or onRequestError dismisses it.
                this.loadingView.show();
                Message msg = this.requestHandler.obtainMessage();
                Map<String, String> postParams = new HashMap<String, String>();
                // The note is trimmed before sending, while customerId goes as it came from the
                // intent and is null if the extra was absent.
                postParams.put("note", this.noteEditText.getText().toString().trim());
                postParams.put("customid", this.customerId);
                EditCustomerNoteRequest editCustomerNoteRequest = new EditCustomerNoteRequest(
                        AppUtil.getAppContext(), postParams, msg);
                editCustomerNoteRequest.execute();
                break;
            case android.R.id.home:
                this.confirmExit();
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    protected void setStaticTexts() {
        ((TextView) findViewById(R.id.text_current)).setText(AppUtil.getString(R.string.notes));
        super.setStaticTexts();
    }
}
