/*
 * Adds a new shipping setting or edits an existing one, depending on whether the caller passed an
 * ExpressItemModel as "express_data". onCreate fills the fee and lower-limit fields from that
 * item, or with "0" when adding. It also loads the "express_empty" list into an
 * ExpressChooseDialog, whose choice becomes expressItem. onSaveClick sends AddExpressRequest under
 * request code 5 or ModifyExpressRequest under code 6. A status "0" reply to either sets RESULT_OK
 * and finishes, so the list screen reloads.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ExpressItemModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.AddExpressRequest;
import com.fenvolin.youshop.request.ModifyExpressRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.ExpressChooseDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopShipTWEditActivity extends BaseActivity {
    Toolbar toolbar;
    EditText shipPriceView;
    EditText shipLimitView;
    TextView chooseShipView;
    /**
     * The type being added or edited. In add mode it is null until the chooser reports a choice,
     * and both submit paths refuse to send while it is null.
     */
    ExpressItemModel expressItem;
    private ExpressChooseDialog chooseDialog;
    /**
     * Fixed in onCreate: it is true when an existing item was passed, and on save it selects the
     * modify request.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_shop_ship_tw_edit);
        ButterKnife.inject (this);
        loadingView = new DefLoading (this, 0);
        setSupportActionBar (toolbar);
        toolbar.setNavigationIcon (R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar ().setTitle (R.string.shop_ship);
        chooseDialog = new ExpressChooseDialog (this, R.style.ship_choose_dialog);
        // The chosen item replaces expressItem and its title fills the label; in add mode this is
        // the only way to get a type.
        chooseDialog.setCallBack (new ExpressChooseDialog.CallBack () {
            @Override
            public void onExpressChosen (ExpressItemModel expressItemModel) {
                expressItem = expressItemModel;
                chooseShipView.setText (expressItemModel.getTitle ());
            }
        });
        String shipFee = "0";
        String shipLimit = "0";
        expressItem = (ExpressItemModel) getIntent ().getSerializableExtra ("express_data");
        if (expressItem == null) {
            isEditMode = false;
            chooseShipView.setEnabled (true);
        } else {
            isEditMode = true;
            // In edit mode the label is disabled, so the type stays fixed and only the fee and
            // limit can change.
            chooseShipView.setEnabled (false);
            shipFee = expressItem.getFee ();
            shipLimit = expressItem.getLower_limit ();
            chooseShipView.setText (expressItem.getTitle ());
        }
        // The caller sends its list of unused types here, and they become the chooser's options.
        ArrayList<ExpressItemModel> expressItems = (ArrayList<ExpressItemModel>) getIntent ().getSerializableExtra ("express_empty");
        chooseDialog.addExpressItems (expressItems);
        shipPriceView.setText (AppUtil.formatPriceByCountry (shipFee));
        // Formats the value again only to measure its length, which puts the cursor at the end.
        shipPriceView.setSelection (AppUtil.formatPriceByCountry (shipFee).length ());
        shipPriceView.addTextChangedListener (AppUtil.createTextWatcher (shipPriceView));
        shipLimitView.setText (AppUtil.formatPriceByCountry (shipLimit));
        shipLimitView.setSelection (AppUtil.formatPriceByCountry (shipLimit).length ());
        shipLimitView.addTextChangedListener (AppUtil.createTextWatcher (shipLimitView));
    }

    @Override
    protected void onRequestSuccess (int requestWhat, Object extra) {
        try {
            loadingView.dismiss ();
            ResultModel resultModel = (ResultModel) extra;
            // Codes 5 and 6 are the add and modify requests. Both close with RESULT_OK on status
            // "0"; any other status leaves the form open, with the spinner dismissed and no
            // message.
            switch (requestWhat) {
                case 5:
                    if (TextUtils.equals (resultModel.mStatusCode, "0")) {
                        setResult (RESULT_OK);
                        finish ();
                    }
                    break;
                case 6:
                    if (TextUtils.equals (resultModel.mStatusCode, "0")) {
                        setResult (RESULT_OK);
                        finish ();
                    }
                    break;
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
            Toast.makeText (this, R.string.error_network, Toast.LENGTH_SHORT).show ();
            super.onRequestError (requestWhat, error);
        } catch (Exception error2) {
            error2.printStackTrace ();
        }
    }

    void showExitDialog () {
        // Keeps an already open chooser from being shown a second time.
        if (!chooseDialog.isShowing ()) {
            chooseDialog.show ();
        }
    }

    private void submitAddExpress () {
        if (expressItem == null) {
            Toast.makeText (this, R.string.toast_select_ship_way, Toast.LENGTH_SHORT).show ();
        } else {
            String shipPriceString = shipPriceView.getText ().toString ().trim ();
            String shipLimitString = shipLimitView.getText ().toString ().trim ();
            // The spinner is shown only if it is not already up; onRequestSuccess or
            // onRequestError dismisses it.
            if (loadingView != null && !loadingView.isShowing ()) {
                loadingView.show ();
            }
            Message mRspMessage = requestHandler.obtainMessage (5);
            HashMap<String, String> params = new HashMap<> ();
            // Adding sends the chosen unused type's id as shipment_type.
            params.put ("shipment_type", expressItem.getId ());
            params.put ("lower_limit", AppUtil.formatPriceNoSeparators (shipLimitString));
            params.put ("fee", AppUtil.formatPriceNoSeparators (shipPriceString));
            new AddExpressRequest (this, params, mRspMessage).execute ();
        }
    }

    private void submitModifyExpress () {
        if (expressItem == null) {
            Toast.makeText (this, R.string.toast_select_ship_way, Toast.LENGTH_SHORT).show ();
        } else {
            String shipPriceString = shipPriceView.getText ().toString ().trim ();
            String shipLimitString = shipLimitView.getText ().toString ().trim ();
            if (loadingView != null && !loadingView.isShowing ()) {
                loadingView.show ();
            }
            Message mRspMessage = requestHandler.obtainMessage (6);
            HashMap<String, String> params = new HashMap<> ();
            // Modifying sends the item's own shipment_type field, not its id as the add path does.
            params.put ("shipment_type", expressItem.getShipment_type ());
            params.put ("lower_limit", AppUtil.formatPriceNoSeparators (shipLimitString));
            params.put ("fee", AppUtil.formatPriceNoSeparators (shipPriceString));
            new ModifyExpressRequest (this, params, mRspMessage).execute ();
        }
    }

    /**
     * The keyboard is hidden first, then isEditMode, set once in onCreate, picks modify or add.
     */
    void onSaveClick () {
        try {
            AppUtil.hideSoftInput (this, getCurrentFocus ());
            if (isEditMode) {
                submitModifyExpress ();
            } else {
                submitAddExpress ();
            }
        } catch (Exception error) {
            error.printStackTrace ();
        }
    }
}
