/*
 * Lets the user type a share note and returns it to the caller. Done returns the trimmed text
 * under "share_note" with RESULT_OK, and the back arrow closes the screen without a note.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;

public class ShareNoteActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.note_edit)
    EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_note);
        setStaticTexts();
        // Injection has to come after setContentView so the views can be found, and before the
        // toolbar is used on the next line.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(AppUtil.getString(R.string.share_note_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                Intent intent = new Intent();
                // The text is trimmed, so a note of only spaces comes back as an empty string.
                intent.putExtra("share_note", noteEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case android.R.id.home:
                finish();
                setResult(RESULT_CANCELED);
                break;
        }
        // Returns true for every item, including ones not handled above, so each menu tap is
        // consumed here.
        return true;
    }
}
