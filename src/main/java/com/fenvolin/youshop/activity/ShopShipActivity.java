/*
 * Lets the seller edit a single shipping fee for the shop. onCreate reads the ShopInfo passed as
 * the "shop_info" extra and shows its fee, formatted for the country, next to the currency symbol.
 * The save menu item posts the edited fee through UpdateShopInfoRequest. The reply comes back
 * through onRequestSuccess or onRequestError under request code 1. On status "0" the new fee is
 * returned to the caller as the "express_fee" result extra and the activity closes.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.UpdateShopInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.HashMap;
import java.util.Map;

public class ShopShipActivity extends BaseActivity {
    Toolbar toolbar;
    TextView shipSymbol;
    EditText shipPriceView;
    /**
     * Set once in onCreate; its fee is read straight away, so the starting intent must carry
     * "shop_info".
     */
    private ShopInfo shopInfo;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_shop_ship);
        setStaticTexts ();
        // Injection must follow setContentView so the views exist, and must precede the toolbar
        // and field use below.
        ButterKnife.inject (this);
        setSupportActionBar (toolbar);
        toolbar.setNavigationIcon (R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar ().setTitle (R.string.shop_ship);
        loadingView = new DefLoading (this, 0);
        shopInfo = (ShopInfo) getIntent ().getSerializableExtra ("shop_info");
        shipSymbol.setText (DataManager.getInstance ().getCurrencySymbol ());
        // An empty or absent fee is shown as "0" instead of being passed to the formatter.
        String shipPrice = AppUtil.formatPriceByCountry (TextUtils.isEmpty (shopInfo.getExpress_fee ()) ? "0" : shopInfo.getExpress_fee ());
        shipPriceView.setText (shipPrice);
        // Puts the cursor after the last character so typing continues the shown value.
        shipPriceView.setSelection (shipPrice.length ());
        shipPriceView.addTextChangedListener (AppUtil.createTextWatcher (shipPriceView));
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater ().inflate (R.menu.activity_shop_ship_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Every item returns true, so even unlisted items are reported as handled.
        switch (item.getItemId ()) {
            case android.R.id.home:
                // The back arrow closes without a confirmation, and any edit is discarded.
                showExitDialog ();
                break;
            case R.id.action_save:
                submitShipFee ();
                LoggerFactory.logEvent (R.string.log_click_modify_mini_price);
                break;
        }
        return true;
    }

    @Override
    protected void onRequestSuccess (int requestWhat, Object extra) {
        try {
            loadingView.dismiss ();
            ResultModel resultModel = (ResultModel) extra;
            // Only status "0" counts as saved; any other status just dismisses the spinner and
            // leaves the form open for another try.
            if (TextUtils.equals (resultModel.mStatusCode, "0")) {
                ShopActivity.needReloadShopInfo = true;
                ShopInfo shopInfo = (ShopInfo) resultModel.mObj;
                Intent intent = new Intent ();
                // The caller receives the fee from the server's ShopInfo, not the typed text.
                intent.putExtra ("express_fee", shopInfo.getExpress_fee ());
                setResult (RESULT_OK, intent);
                finish ();
                // Uses the application context because the toast is shown after finish() has been
                // called on this activity.
                Toast.makeText (getApplicationContext (), AppUtil.getString2 (R.string.toast_shop_ship_submit), Toast.LENGTH_SHORT).show ();
            }
            super.onRequestSuccess (requestWhat, extra);
        } catch (Exception error) {
            error.printStackTrace ();
        }
    }

    @Override
    protected void onRequestError (int requestWhat, ResponseError error) {
        try {
            loadingView.dismiss ();
            Toast.makeText (getApplicationContext (), AppUtil.getString2 (R.string.error_network), Toast.LENGTH_SHORT).show ();
            super.onRequestError (requestWhat, error);
        } catch (Exception error2) {
            error2.printStackTrace ();
        }
    }

    void showExitDialog () {
        AppUtil.hideSoftInput (this, getCurrentFocus ());
        finish ();
    }

    void submitShipFee () {
        try {
            AppUtil.hideSoftInput (this, getCurrentFocus ());
            // The spinner stays up until onRequestSuccess or onRequestError dismisses it.
            loadingView.show ();
            String shipFee = shipPriceView.getText ().toString ().trim ();
            Map<String, String> params = new HashMap<> ();
            // Code 1 is the requestWhat that the reply is delivered under.
            Message mRspMessage = requestHandler.obtainMessage (1);
            // Only express_fee is sent, and the typed text goes through
            // AppUtil.formatPriceNoSeparators first.
            params.put ("express_fee", AppUtil.formatPriceNoSeparators (shipFee));
            new UpdateShopInfoRequest (AppUtil.getAppContext (), params, mRspMessage).execute ();
        } catch (Exception error) {
            error.printStackTrace ();
        }
    }
}
