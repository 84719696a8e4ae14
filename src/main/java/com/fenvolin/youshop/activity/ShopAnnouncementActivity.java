/*
 * Edits the shop's announcement text and saves it to the server. onCreate fills the editor with
 * the note from the "shop_info" extra, limits it to 1000 characters and shows a live counter. The
 * submit menu item sends the trimmed text while a loading dialog is shown. On success the screen
 * flags the shop page for a reload, returns the saved note with RESULT_OK and closes.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateShopInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class ShopAnnouncementActivity extends BaseActivity implements TextWatcher {
    @InjectView(R.id.edit_announcement) EditText announcementEdit;
    @InjectView(R.id.announcement_count) TextView countView;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read from the "shop_info" extra; it and its note must not be null, because onCreate calls
     * methods on both.
     */
    private ShopInfo shopInfo;

    /**
     * Hides the keyboard and closes the screen at once; no dialog is shown.
     */
    void showExitDialog(){
        AppUtil.hideSoftInput(ShopAnnouncementActivity.this, getCurrentFocus());
        finish();
    }

    @Override
    protected void onRequestError(int reqType, ResponseError error) {
        try {
            // The loading dialog is closed first, so it goes away even when the request failed.
            loadingView.dismiss();
            Toast.makeText(getApplicationContext(),
                    AppUtil.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            super.onRequestError(reqType, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestSuccess(int reqType, Object result) {
        try {
            loadingView.dismiss();
            ResultModel resultModel = (ResultModel) result;
            if (TextUtils.equals(resultModel.mStatusCode,"0")) {
                // This static flag tells ShopActivity to reload the shop info after this screen
                // closes.
                ShopActivity.needReloadShopInfo = true;

                // This local variable shadows the field; the note returned to the caller comes
                // from the server response, not from the editor.
                ShopInfo shopInfo = (ShopInfo) resultModel.mObj;

                Intent intent = new Intent();
                // The caller gets the saved note under "note" together with RESULT_OK.
                intent.putExtra("note", shopInfo.getNote());
                this.setResult(RESULT_OK, intent);
                finish();
                Toast.makeText(getApplicationContext(), AppUtil.getString(R.string.update_shop_success), Toast.LENGTH_SHORT).show();
            }
            // The superclass is called for every status, including when the status is not "0" and
            // the screen stays open.
            super.onRequestSuccess(reqType, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    void submitAnnouncement(){
        try {
            AppUtil.hideSoftInput(ShopAnnouncementActivity.this, getCurrentFocus());

            // The loading dialog stays open until one of the request callbacks dismisses it.
            loadingView.show();

            String note = announcementEdit.getText().toString().trim();

            Map<String, String> params = new HashMap<>();


            // Message 1 carries the reply to onRequestSuccess or onRequestError, which don't check
            // the request type.
            Message msg = requestHandler.obtainMessage(1);

            params.put("note", note);

            UpdateShopInfoRequest request = new UpdateShopInfoRequest(
                    AppUtil.getAppContext(), params, msg);

            request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_announcement);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(R.string.shop_announcement);

        loadingView = new DefLoading(this, 0);

        // Cast from the serializable extra; a missing extra leaves it null and the next lines
        // throw.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shop_info");

        setStaticTexts();

        // The cursor is put after the existing note, so typing continues at its end.
        announcementEdit.setText(shopInfo.getNote());
        announcementEdit.setSelection(shopInfo.getNote().length());

        // The filter stops input beyond 1000 characters, so the counter can never go past 1000.
        announcementEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        announcementEdit.addTextChangedListener(this);

        // The counter shows the current length against 1000, for example a 12-character note shows
        // 12 and 1000 in the announcement_count format.
        countView.setText(getString(R.string.announcement_count,shopInfo.getNote().length(),1000));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.submit:
                submitAnnouncement();
                break;
            case android.R.id.home:
                showExitDialog();
                break;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit and uses the character count of the whole text, so the counter
        // follows both typing and deleting.
        countView.setText(getString(R.string.announcement_count,s.length(),1000));
    }

}
