/*
 * Lists the shop's configured shipping methods and lets the seller add, edit or delete them.
 * loadExpressList fetches an ExpressSettingModel under request code 1. onRequestSuccess then fills
 * expressItems from the configured list, renders one row per item into the LinearLayout, and shows
 * the add button only while the list of unused types is non-empty. Tapping a row or the add button
 * starts ShopShipTWEditActivity under request code 5, and a RESULT_OK reply reloads the list. A
 * long press asks for confirmation; deleteExpress then sends request code 2, and its success
 * triggers a reload with needReload set so the old rows are dropped.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ExpressItemModel;
import com.fenvolin.youshop.model.ExpressSettingModel;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.DelExpressRequest;
import com.fenvolin.youshop.request.GetExpressRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopShipTWActivity extends BaseActivity {
    Toolbar toolbar;
    LinearLayout listView;
    CircularProgressBar progressBar;
    View mainView;
    LinearLayout addShipButton;
    /**
     * The last loaded server model; it stays null until the first list reply, which showExitDialog
     * checks for.
     */
    private ExpressSettingModel expressSetting;
    /**
     * Built lazily on the first long press and reused afterwards; it reads selectedIndex only when
     * deletion is confirmed.
     */
    private MaterialDialog dialog4;
    /**
     * Holds the rows as rendered; each row's view id indexes into this list, so its order must
     * match the screen.
     */
    private ArrayList<ExpressItemModel> expressItems = new ArrayList<> ();
    /**
     * Tells the next list reply to clear expressItems before adding to it, since adding without
     * clearing would duplicate every row.
     */
    private boolean needReload = false;
    /**
     * Index of the row chosen for deletion; it is -1 until a long press sets it.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_shop_ship_tw);
        ButterKnife.inject (this);
        loadingView = new DefLoading (this, 0);
        // actionBar
        setSupportActionBar (toolbar);
        toolbar.setNavigationIcon (R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar ().setTitle (R.string.shop_ship);
        // 加载数据
        loadExpressList ();
    }

    @Override
    protected void onRequestSuccess (int requestWhat, Object extra) {
        try {
            // Hides the progress bar and reveals the content on every reply, whatever its status
            // or code.
            progressBar.setVisibility (View.GONE);
            mainView.setVisibility (View.VISIBLE);
            ResultModel resultModel = (ResultModel) extra;
            // A non-zero status shows the network error toast for either request code, and the
            // branches below then do nothing with it.
            if (!TextUtils.equals (resultModel.mStatusCode, "0")) {
                loadingView.dismiss ();
                Toast.makeText (this, R.string.error_network, Toast.LENGTH_SHORT).show ();
            }
            if (requestWhat == 1) {
                if (TextUtils.equals (resultModel.mStatusCode, "0")) {
                    loadingView.dismiss ();
                    expressSetting = (ExpressSettingModel) resultModel.mObj;
                    // Example: after a delete, expressItems still holds the old three rows;
                    // clearing here lets the reply's two rows replace them instead of making five.
                    if (needReload) {
                        needReload = false;
                        expressItems.clear ();
                    }
                    if (expressSetting.getExpress_setting ().size () > 0) {
                        listView.setVisibility (View.VISIBLE);
                        // Old row views are removed first because renderExpressItems only appends.
                        listView.removeAllViews ();
                        expressItems.addAll (expressSetting.getExpress_setting ());
                        renderExpressItems ();
                    } else {
                        listView.setVisibility (View.GONE);
                    }
                    // The add button is offered only while the reply lists unused express types to
                    // choose from.
                    if (expressSetting.getExpress_setting_empty ().size () == 0) {
                        addShipButton.setVisibility (View.GONE);

                    } else {
                        addShipButton.setVisibility (View.VISIBLE);

                    }
                }
            } else if (requestWhat == 2) {
                if (TextUtils.equals (resultModel.mStatusCode, "0")) {
                    // A successful delete refetches the list; the spinner shown by deleteExpress
                    // stays up until that reply dismisses it.
                    needReload = true;
                    loadExpressList ();
                }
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

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        try {
            // Code 5 is the request code editExpress uses; the editor sets RESULT_OK after a
            // successful add or modify.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 5:
                        // needReload makes the coming reply replace the rows instead of appending
                        // to them.
                        needReload = true;
                        loadingView.show ();
                        loadExpressList ();
                        break;
                }
            } else {
                // Only non-OK results reach the base class; OK results with any other code are
                // ignored.
                super.onActivityResult (requestCode, resultCode, data);
            }
        } catch (Exception error) {
            error.printStackTrace ();
        }
    }

    // Opens the editor for a new express setting while unused express types remain
    void showExitDialog () {
        // Also does nothing before the first list reply has set expressSetting.
        if (expressSetting != null && expressSetting.getExpress_setting_empty ().size () != 0) {
            editExpress (null);
        }
    }

    private void showDeleteDialog (int index) {
        // Stored before the dialog shows because the reused dialog's callback reads it only when
        // deletion is confirmed.
        selectedIndex = index;
        if (dialog4 == null) {
            dialog4 = new MaterialDialog.Builder (this).title (AppUtil.getString2 (R.string.alert_delete_express_title)).content (AppUtil.getString2 (R.string.alert_delete_express_content)).positiveText (AppUtil.getString2 (R.string.alert_show_details_action_ok)).iconRes (android.R.drawable.ic_dialog_info).callback (new MaterialDialog.ButtonCallback () {
                @Override
                public void onPositive (MaterialDialog materialDialog) {
                    deleteExpress ();
                }

                @Override
                public void onNegative (MaterialDialog materialDialog) {
                    materialDialog.cancel ();
                }
            }).build ();
        }
        if (!dialog4.isShowing () && null != dialog4) {
            dialog4.show ();
        }
    }

    private void editExpress (ExpressItemModel expressData) {
        Intent intent = new Intent (this, ShopShipTWEditActivity.class);
        // A null item tells the editor to add a new setting instead of editing one.
        intent.putExtra ("express_data", expressData);
        // The unused types become the options in the editor's chooser dialog.
        intent.putExtra ("express_empty", expressSetting.getExpress_setting_empty ());
        // Request code 5 sends the editor's result to onActivityResult here.
        startActivityForResult (intent, 5);
    }

    private void loadExpressList () {
        // Code 1 marks the reply as the list fetch in onRequestSuccess.
        Message mRspMessage = requestHandler.obtainMessage (1);
        HashMap<String, String> params = new HashMap<> ();
        // The list is fetched for the user id held by DataManager.
        params.put ("userID", DataManager.getInstance ().getUserId ());
        new GetExpressRequest (this, params, mRspMessage).execute ();
    }

    final void onExpressClick (int i) {
        // Looks the item up by position in the current server model; i is the tapped row's view
        // id.
        editExpress (expressSetting.getExpress_setting ().get (i));
    }

    private void renderExpressItems () {
        for (int i = 0; i < expressItems.size (); i++) {
            LayoutInflater inflater = LayoutInflater.from (this);
            // Inflated without a parent; listView.addView below attaches it.
            View itemView = inflater.inflate (R.layout.item_express, null);
            TextView textViewExpressTitle = (TextView) itemView.findViewById (R.id.textView_express_title);
            TextView textViewExpressContent = (TextView) itemView.findViewById (R.id.textView_express_content);
            View line = itemView.findViewById (R.id.line);
            ExpressItemModel model = expressItems.get (i);
            textViewExpressTitle.setText (model.getTitle ());
            // Fee and lower limit must parse as numbers, because Double.valueOf throws on anything
            // else, including null.
            double fee = Double.valueOf (model.getFee ());
            double lowerLimit = Double.valueOf (model.getLower_limit ());
            String content = "";
            // Example: fee "30" with lower limit "500" gives the ship-fee text followed by the
            // below-limit text. Fee "30" with limit "0" gives only the ship-fee text. Fee "0"
            // gives express_content_ui whatever the limit, and a negative fee leaves the content
            // empty.
            if (fee > 0 && lowerLimit > 0) {
                content += getString (R.string.express_content_ship_fee, AppUtil.formatPriceByCountry (model.getFee ()));
                content += getString (R.string.express_content_below, AppUtil.formatPriceByCountry (model.getLower_limit ()));
            } else if (fee > 0) {
                content += getString (R.string.express_content_ship_fee, AppUtil.formatPriceByCountry (model.getFee ()));
            } else if (fee == 0) {
                content = getString (R.string.express_content_ui);
            }
            textViewExpressContent.setText (content);
            // The divider is shown only under the last row.
            if (i == expressItems.size () - 1) {
                line.setVisibility (View.VISIBLE);
            } else {
                line.setVisibility (View.GONE);
            }
            // the view id carries the item's index for the listeners
            itemView.setId (i);
            itemView.setOnLongClickListener (new View.OnLongClickListener () {
                @Override
                public boolean onLongClick (View v) {
                    // The long-pressed row's id is its index in expressItems.
                    showDeleteDialog (v.getId ());
                    return true;
                }
            });
            itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    onExpressClick (v.getId ());
                }
            });
            listView.addView (itemView);
        }
    }

    final void deleteExpress () {
        loadingView.show ();
        // Code 2 marks the reply as a delete in onRequestSuccess.
        Message mRspMessage = requestHandler.obtainMessage (2);
        HashMap<String, String> params = new HashMap<> ();
        // Sends the server id of the row chosen in showDeleteDialog; selectedIndex still lines up
        // with expressItems because that list changes only on a reload.
        params.put ("express_ment_id", expressItems.get (selectedIndex).getId ());
        new DelExpressRequest (this, params, mRspMessage).execute ();
    }
}
