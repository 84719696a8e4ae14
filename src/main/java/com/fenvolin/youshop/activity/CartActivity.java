/*
 * Shows the buyer's cart as a list of seller groups, reloading it from the server on every resume,
 * and lets the buyer delete one item or send the checked items' quantities before opening the
 * order screen. Each request is posted with a message code (10 load, 11 remove, 12 update), and
 * its reply comes back through onRequestSuccess or onRequestError, which branch on that code. A
 * row click records the group position, item, holder and row view in fields; removeCartItem and
 * the code-11 reply read them later, so they always describe the latest click. The update path
 * fills checkedItems, and the code-12 reply passes that list to PlaceOrderActivity.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.CartInfoAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.CartInfo;
import com.fenvolin.youshop.model.CartInfoModel;
import com.fenvolin.youshop.model.CartItem;
import com.fenvolin.youshop.model.PlaceOrderItem;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.CartRequest;
import com.fenvolin.youshop.request.ModifyCartRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.CounterView;
import com.fenvolin.youshop.view.DefLoading;
import com.fenvolin.youshop.view.IOSListView;
import com.fenvolin.youshop.view.IOSListView.IOSListViewListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class CartActivity extends BaseActivity implements
        IOSListViewListener {
    Toolbar actionBar;

    IOSListView listView;

    CircularProgressBar progressBar;

    TextView emptyTipView;

    RelativeLayout emptyView;

    private CartInfoAdapter adapter;

    private ArrayList<CartInfo> cartInfos = new ArrayList<CartInfo>();

    /**
     * These four fields hold the latest click only; onCartItemClick sets them, and the remove
     * request and its reply read them back, with position used as an index into cartInfos.
     */
    CartItem selectedItem;
    int position;
    View selectedView;
    CartInfoAdapter.ViewHolder selectedHolder;
    /**
     * Rebuilt on each onCartItemBound and handed to PlaceOrderActivity when the code-12 reply
     * succeeds.
     */
    ArrayList<CartItem> checkedItems = new ArrayList<CartItem>();

    private CartListener listener = new CartListener() {

        @Override
        public void onCartItemClick(int position, CartItem item,
                                    CartInfoAdapter.ViewHolder holder, View view) {
            try {
                CartActivity.this.position = position;
                selectedItem = item;
                selectedHolder = holder;
                selectedView = view;

                // The confirm dialog is built once and reused; its positive button calls
                // removeCartItem, which reads the selection fields at confirm time, so it acts on
                // whichever row was clicked last.
                if (dialog3 == null) {
                    MaterialDialog.Builder builder2 = new MaterialDialog.Builder(
                            CartActivity.this)
                            .title(AppUtil.getString(R.string.dlg_delete_title))
                            .iconRes(android.R.drawable.ic_dialog_info)
                            .positiveText(AppUtil.getString(R.string.confirm_ok))
                            .negativeText(AppUtil.getString(R.string.confirm_cancel))
                            .callback(new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onPositive(MaterialDialog materialDialog) {
                                    removeCartItem();
                                }

                                @Override
                                public void onNegative(MaterialDialog materialDialog) {
                                    materialDialog.cancel();
                                }
                            });
                    dialog3 = builder2.build();
                }

                // Avoids a second show while the dialog is already up after a quick double click.
                if (!dialog3.isShowing()) {
                    dialog3.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCartItemBound(CartInfoAdapter.ViewHolder viewHolder) {
            selectedHolder = viewHolder;

            ArrayList<PlaceOrderItem> items = new ArrayList<PlaceOrderItem>();
            checkedItems.clear();

            //碰到错误后退出遍历。
            for (int i = 0; i < selectedHolder.goodItemView.getChildCount(); i++) {
                View child = selectedHolder.goodItemView.getChildAt(i);
                // Each child must contain both goods_checked and cv_goods_counter, because
                // both are read before the visibility test.
                ImageView selectionButton = (ImageView) child
                        .findViewById(R.id.goods_checked);
                int itemNumber = ((CounterView) child
                        .findViewById(R.id.cv_goods_counter)).getCount();

                // Rows hidden after a delete (see the code-11 reply, which sets the row GONE) are
                // skipped, as are unchecked rows.
                if (child.getVisibility() == View.VISIBLE
                        && selectionButton.isSelected()) {
                    CartItem model = (CartItem) child.getTag();

                    // One over-stock item stops the whole submission: no request is sent, and
                    // checkedItems keeps only the rows gathered so far.
                    if(model.isBeyondStock()){
                        Toast.makeText(CartActivity.this,
                                R.string.beyond_stock, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Copies the counter's value into the model so the item list passed to the
                    // order screen carries the edited quantity.
                    model.setQuantity(String.valueOf(itemNumber));
                    checkedItems.add(model);

                    PlaceOrderItem item = new PlaceOrderItem();

                    item.setItemID(model.getItem_id());
                    item.setItemNum(String.valueOf(itemNumber));

                    if (TextUtils.equals(model.getItem_sku_id(), "0")) {
                        item.setItem_sku("0");
                    } else {
                        item.setItem_sku(model.getItem_sku_id());
                    }

                    items.add(item);
                }

            }

            //调用编辑购物车函数
            updateCart(items);
        }
    };

    /**
     * Shows the blocking loading view, then posts the items as JSON under "items" with the stored
     * buyer id (empty string when none is saved); the reply arrives as code 12.
     */
    final void updateCart(ArrayList<PlaceOrderItem> items) {
        if (loadingView != null && !loadingView.isShowing())
            loadingView.show();

        Message msg = requestHandler
                .obtainMessage(12);

        HashMap<String, String> para = new HashMap<String, String>();

        para.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        // With this builder, only PlaceOrderItem fields marked @Expose are written to the JSON.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        para.put("items", gson.toJson(items));

        ModifyCartRequest request = new ModifyCartRequest(
                CartActivity.this, para, msg);

        request.execute();
    }

    /**
     * Uses the inline progress bar rather than the loading dialog; the reply arrives as code 10,
     * and that branch fills cartInfos.
     */
    private void loadCart() {

        progressBar.setVisibility(View.VISIBLE);

        Message msg = requestHandler
                .obtainMessage(10);
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));
        CartRequest cartRequest = new CartRequest(this, para, msg);
        cartRequest.execute();
    }

    MaterialDialog dialog3;

    /**
     * Deletes selectedItem by sending it through the same modify request with quantity 0;
     * onCartItemClick must have set selectedItem first, and the reply arrives as code 11.
     */
    final void removeCartItem() {
        if (loadingView != null && !loadingView.isShowing())
            loadingView.show();

        Message msg = requestHandler
                .obtainMessage(11);
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("buyer_id", PreferenceUtil.getString("sp_key_buyer_id", ""));

        ArrayList<PlaceOrderItem> items = new ArrayList<PlaceOrderItem>();
        PlaceOrderItem item = new PlaceOrderItem();
        item.setItemID(selectedItem.getItem_id());
        item.setItemNum(String.valueOf(0));

        if (TextUtils.equals(selectedItem.getItem_sku_id(), "0")) {
            item.setItem_sku("0");
        } else {
            item.setItem_sku(selectedItem.getItem_sku_id());
        }

        items.add(item);
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        para.put("items", gson.toJson(items));

        ModifyCartRequest request = new ModifyCartRequest(
                CartActivity.this, para, msg);
        request.execute();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showExitDialog() {
        // leave blank here
    }

    /**
     * Hides whichever indicator the failed request showed, the progress bar for 10 and the loading
     * dialog for 11 and 12, then shows one error toast for any code.
     */
    @Override
    protected void onRequestError(int tag, ResponseError error) {
        super.onRequestError(tag, error);

        if (tag == 10) {
            progressBar.setVisibility(View.GONE);
        } else if (tag == 11) {
            if (loadingView != null && loadingView.isShowing())
                loadingView.dismiss();

        } else if (tag == 12) {
            if (loadingView != null && loadingView.isShowing())
                loadingView.dismiss();
        }

        Toast.makeText(AppUtil.getAppContext(),
                AppUtil.getString(R.string.data_req_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * A status code of "0" means success; on any other status only the indicators are hidden.
     * Exceptions from casts or number parsing are printed and swallowed, and super still runs
     * afterwards.
     */
    @Override
    protected void onRequestSuccess(int callID, Object resultObj) {

        try {
            ResultModel result = (ResultModel) resultObj;

            // Hidden for every reply code, not only for the load it was shown for.
            progressBar.setVisibility(View.GONE);

            if (callID == 10) {

                if (TextUtils.equals(result.mStatusCode, "0")) {

                    cartInfos.clear();

                    CartInfoModel mobj = (CartInfoModel) result.mObj;

                    // The total is cached as an int so onCreate can show it in the title before
                    // the next load finishes; a non-numeric total throws here and lands in the
                    // catch.
                    PreferenceUtil.putInt("sp_key_cart_number", Integer.valueOf(mobj.getTotal()));
                    getSupportActionBar().setTitle(getString(R.string.title_activity_cart, mobj.getTotal()));

                    // An empty list swaps the list view for the empty-state layout, and a
                    // non-empty one swaps it back.
                    if (mobj.getList().size() == 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    cartInfos.addAll(mobj.getList());

                    adapter.notifyDataSetChanged();
                }

            } else if (callID == 11) {

                if (loadingView != null && loadingView.isShowing())
                    loadingView.dismiss();

                if (TextUtils.equals(result.mStatusCode, "0")) {

                    // For codes 11 and 12, mObj is the cart's new total count as a string, cached
                    // and shown in the title the same way as after a load.
                    String totalItems = (String) result.mObj;
                    PreferenceUtil.putInt("sp_key_cart_number", Integer.valueOf(totalItems));
                    getSupportActionBar().setTitle(getString(R.string.title_activity_cart, totalItems));

                    // remove the SKU here.
                    cartInfos.get(position).getItems().remove(selectedItem);
                    selectedView.setVisibility(View.GONE);

                    // When the last item of a group goes, the group itself is removed, and when no
                    // groups remain the empty-state view is shown.
                    if (cartInfos.get(position).getItems().size() == 0) {

                        // clear the view here
                        cartInfos.remove(position);

                        if (cartInfos.size() == 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // adapter->clear selections
                        if (TextUtils.equals(selectedItem.getItem_sku_id(), "0")) {
                            adapter.removeItemSelection(cartInfos.get(position).getSeller().getId(),
                                    selectedItem.getItem_id());
                        } else {
                            adapter.removeItemSelection(cartInfos.get(position).getSeller().getId(),
                                    selectedItem.getItem_sku_id());
                        }

                        // Recomputes the seller header for the items left in the group, using the
                        // holder recorded at click time.
                        adapter.refreshSellerState(selectedHolder, cartInfos.get(position));
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (callID == 12) {

                if (loadingView != null && loadingView.isShowing())
                    loadingView.dismiss();

                if (TextUtils.equals(result.mStatusCode, "0")) {
                    String totalItems = (String) result.mObj;
                    PreferenceUtil.putInt("sp_key_cart_number", Integer.valueOf(totalItems));
                    getSupportActionBar().setTitle(getString(R.string.title_activity_cart, totalItems));

                    // The checked items are passed as a Serializable under "items", with is_cart
                    // set to 1.
                    Intent intent = new Intent();
                    intent.setClass(CartActivity.this, PlaceOrderActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("items", checkedItems);
                    data.putInt("is_cart", 1);
                    intent.putExtras(data);

                    startActivity(intent);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onRequestSuccess(callID, resultObj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Must follow setContentView so the five injected views exist in the layout.
        ButterKnife.inject(this);

        // Created before any request can run; the null checks around loadingView elsewhere still
        // guard its use.
        loadingView = new DefLoading(this, 0);

        setSupportActionBar(actionBar);
        actionBar.setNavigationIcon(R.drawable.actionbar_back);
        // Shows the cached count until the code-10 reply sets the real total.
        getSupportActionBar().setTitle(getString(R.string.title_activity_cart,
                "" + PreferenceUtil.getInt("sp_key_cart_number", 0)));

        listView.setListener(this);
        listView.disableFooter();
        listView.setHeaderVisible(false);

        // The adapter shares cartInfos itself, so the reply handlers change the list in place and
        // then call notifyDataSetChanged.
        adapter = new CartInfoAdapter(this, cartInfos);
        adapter.setCartListener(listener);

        listView.setAdapter(adapter);

        emptyTipView.setText(getString(R.string.cart_is_empty));

        LoggerFactory.logEvent(R.string.about_page);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Selections are cleared and the cart reloaded on every return to this screen, so stale
        // checks do not survive a trip to the order screen.
        adapter.clearSelection();

        loadCart();
    }
}
