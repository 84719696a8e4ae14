/*
 * Shows one shop: a header with the shop image, logo, name, note and a shop collect toggle, above
 * a paged list of the shop's items, each with its own collect toggle. Every request is built with
 * handler.obtainMessage carrying a what code, and onRequestSuccess and onRequestError branch on
 * those same codes: 10 for a page of items, 1 and 2 for removing and adding the shop collect, 4
 * and 5 for removing and adding an item collect. Paging is keyed by lastId, the id of the last
 * item received, and an empty lastId means a first page that replaces the list. Collect taps
 * change the model and view at once, then disable the control until the response returns. A
 * collect-to-login broadcast resets paging and the header and reloads.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.LoginActivity;
import com.fenvolin.youshop.activity.ShopinfoActivity;
import com.fenvolin.youshop.adapter.ShopInfoItemAdapter;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShoInfoNewModel;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.model.ShopInfoItem;
import com.fenvolin.youshop.request.GoodCancelCollectRequest;
import com.fenvolin.youshop.request.GoodCollectRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.request.ShopCancelCollectRequest;
import com.fenvolin.youshop.request.ShopCollectRequest;
import com.fenvolin.youshop.request.ShopInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.CircleImageView;
import com.fenvolin.youshop.view.CollectView;
import com.fenvolin.youshop.view.ExpandTextView;
import com.fenvolin.youshop.view.IOSListView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopInfoFragment extends BaseFragment implements ShopInfoItemAdapter.OnGoodCollectListener, IOSListView.IOSListViewListener {

    IOSListView listView;
    CircularProgressBar progress;

    private View header;
    private ShopInfoItemAdapter adapter;
    /**
     * Sent as pagesize; a response with fewer entries than this disables the load-more footer.
     */
    private int pageSize = 10;
    /**
     * Backing list handed to the adapter. It can hold null placeholders inserted in
     * onRequestSuccess, which toggleGoodCollect skips.
     */
    private List<ShopInfoItem> items = new ArrayList<>();
    ImageView shopImage;
    CircleImageView logo;
    TextView shopName;
    ExpandTextView note;
    private CollectView shopCollectView;
    /**
     * Item id of the last item received; empty means the next response is treated as a first page
     * and clears items.
     */
    String lastId = "";
    /**
     * Set from the first successful page while null and then kept for later pages; the login
     * receiver nulls it so the header is filled again.
     */
    ShopInfo shopInfo;
    /**
     * Tapped item position, or -1 when the shop toggle was clicked.
     */
    int clickedPosition;
    /**
     * Cleared while an item collect request is pending so further item taps are ignored; set back
     * for what codes 4 and 5 in both response handlers.
     */
    private boolean collectEnabled = true;
    /**
     * Toggle of the last tapped item, kept so the response handlers can re-enable it.
     */
    private CollectView goodCollectView;
    /**
     * Host activity cast in onAttach; it supplies the seller id for requests and for the own-shop
     * check.
     */
    ShopinfoActivity activity;
    /**
     * Registered in onCreate and unregistered in onDestroy. Clearing lastId and shopInfo before
     * loadItems makes the reply act as a first page, so both items and header are rebuilt.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.fenvolin.youshop.action.collecttologin")) {
                lastId = "";
                shopInfo = null;
                loadItems();
            }
        }
    };

    @Override public void showExitDialog() {

    }

    /**
     * Only re-enables the control tied to the failed request; the collect flag and count already
     * changed in the model stay as they are. Exceptions, such as views being null once the view is
     * gone, are caught and printed.
     */
    @Override protected void onRequestError(int what, ResponseError error) {
        try {
            if (what == 10) {
                progress.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
                listView.loadComplete();
            } else if (what == 2) {
                shopCollectView.setEnabled(true);
            } else if (what == 1) {
                shopCollectView.setEnabled(true);
            } else if (what == 5) {
                goodCollectView.setEnabled(true);
                collectEnabled = true;
            } else if (what == 4) {
                goodCollectView.setEnabled(true);
                collectEnabled = true;
            }
            super.onRequestError(what, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner for every what code, then handles the page load (10) or re-enables the
     * collect control that sent the request.
     */
    @Override protected void onRequestSuccess(int what, Object result) {
        try {
            progress.setVisibility(View.GONE);
            ResultModel model = (ResultModel) result;
            if (what == 10) {
                // Status "0" counts as success; any other status only ends the list's loading
                // state.
                if (TextUtils.equals(model.mStatusCode, "0")) {
                    ShoInfoNewModel infoModel = (ShoInfoNewModel) model.mObj;
                    ShopInfo info = infoModel.getSerller_info();
                    header.setVisibility(View.VISIBLE);
                    // The header is filled only while shopInfo is null, so later pages do not
                    // reload images or reset the shop collect state.
                    if (shopInfo == null && info != null) {
                        shopInfo = info;
                        adapter.setShopInfo(shopInfo);
                        Picasso.with(getActivity()).load(shopInfo.getLogo()).into(logo);
                        shopName.setText(shopInfo.getShopName());
                        String noteStr = shopInfo.getNote();
                        if (!TextUtils.isEmpty(noteStr)) {
                            note.setContent(noteStr);
                        } else {
                            note.setContent(getActivity().getString(R.string.mall_build_intro));
                        }
                        Picasso.with(getActivity()).load(shopInfo.getShopImg()).into(shopImage);
                        shopCollectView.setCollected(shopInfo.getIs_collect());
                        shopCollectView.setCount(shopInfo.getCollect_num());
                    }
                    List<ShopInfoItem> shopInfoItems = infoModel.getItems();
                    // Taken before any placeholder is added: on later pages a null may be appended
                    // at the end, and reading the last element afterwards would call getItem_id on
                    // null. An empty page keeps the old lastId.
                    String currLastId = shopInfoItems.isEmpty()
                            ? lastId : shopInfoItems.get(shopInfoItems.size() - 1).getItem_id();
                    if (TextUtils.isEmpty(lastId)) {
                        items.clear();
                        String flag = "";
                        // insert a placeholder where the flag first changes at an odd position
                        for (int i = 0; i < shopInfoItems.size(); i++) {
                            String currFlag = shopInfoItems.get(i).getFlag();
                            // Only the first flag change is checked. Flags A,A,A,B change at i=3,
                            // which is odd, so a null goes in at 3 giving A,A,A,null,B. Flags
                            // A,A,B change at i=2, which is even, so nothing is inserted, and
                            // later changes are ignored. i>0 excludes the first element, whose
                            // flag always differs from the empty start value. The break stops
                            // iterating a list that just grew.
                            if (!TextUtils.equals(currFlag, flag) && i > 0 && i % 2 != 0) {
                                shopInfoItems.add(i, null);
                                break;
                            }
                            flag = currFlag;
                        }
                    } else if (shopInfoItems.size() % 2 != 0) {
                        shopInfoItems.add(null);
                    }
                    lastId = currLastId;
                    listView.loadComplete();
                    // The size counts any inserted null. A later page of 9 items padded to 10 is
                    // not below pageSize 10, so the footer stays enabled.
                    if (shopInfoItems.size() > 0) {
                        items.addAll(shopInfoItems);
                        adapter.notifyDataSetChanged();
                        listView.setFooterEnabled(true);
                    }
                    if (shopInfoItems.size() < pageSize) {
                        listView.disableFooter();
                    } else {
                        listView.setFooterEnabled(true);
                    }
                } else {
                    listView.loadComplete();
                }
            } else if (what == 2) {
                shopCollectView.setEnabled(true);
            } else if (what == 1) {
                shopCollectView.setEnabled(true);
            } else if (what == 5 || what == 4) {
                goodCollectView.setEnabled(true);
                collectEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so it runs even when handling above threw.
        super.onRequestSuccess(what, result);
    }

    /**
     * Ignored while an item request is pending. Without a logged-in user it opens LoginActivity
     * with from set to collect_to_login instead of toggling.
     */
    @Override public void onCollect(View view, int position) {
        if (collectEnabled) {
            clickedPosition = position;
            goodCollectView = (CollectView) view;
            String loginUser = DataManager.getInstance().getUserId();
            if (TextUtils.isEmpty(loginUser)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("from", "collect_to_login");
                startActivity(intent);
            } else {
                toggleGoodCollect(position);
            }
        }

    }

    /**
     * Flips is_collect between "1" and anything else and moves the count by one, updating model,
     * view and the server request together. Integer.valueOf throws on a non-numeric collect_num.
     * Example: is_collect "1" with collect_num "0" gives -1, clamped to 0.
     */
    private void toggleGoodCollect(int position) {
        ShopInfoItem item = items.get(position);
        // A null entry is one of the placeholders, so tapping it does nothing.
        if (item != null) {
            int count = Integer.valueOf(item.getCollect_num());
            goodCollectView.setEnabled(false);
            collectEnabled = false;
            if (TextUtils.equals(item.getIs_collect(), "1")) {
                item.setIs_collect("0");
                count = count - 1;
                count = count < 0 ? 0 : count;
                item.setCollect_num(String.valueOf(count));
                goodCollectView.setCollected(item.getIs_collect());
                goodCollectView.setCount(String.valueOf(count));
                cancelGoodCollect(item.getItem_id());
            } else {
                item.setIs_collect("1");
                count = count + 1;
                item.setCollect_num(String.valueOf(count));
                goodCollectView.setCollected(item.getIs_collect());
                goodCollectView.setCount(String.valueOf(count));
                addGoodCollect(item.getItem_id());
            }
            // Reports the item's new state through the adapter's sendItemChange after either
            // branch.
            ShopInfoItemAdapter.sendItemChange(getActivity(), item.getItem_id(), item.getIs_collect(),
                    item.getCollect_num());
        }
    }

    /**
     * what code 4 routes the reply to the item-cancel branches of the response handlers.
     */
    private void cancelGoodCollect(String id) {
        Message msg = handler.obtainMessage(4);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", id);
        GoodCancelCollectRequest request = new GoodCancelCollectRequest(getActivity(), params, msg);
        request.execute();
    }

    /**
     * what code 5 routes the reply to the item-add branches of the response handlers.
     */
    private void addGoodCollect(String id) {
        Message msg = handler.obtainMessage(5);
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", id);
        GoodCollectRequest request = new GoodCollectRequest(getActivity(), params, msg);
        request.execute();
    }

    @Override public void onLoadMore() {
        loadItems();
    }

    /**
     * Requests the page after lastId for the host's seller id, using what code 10. Called on view
     * creation, on load-more and after the login broadcast.
     */
    final void loadItems() {
        Message msg = handler.obtainMessage(10);
        HashMap<String, String> input = new HashMap<>();
        input.put("shop_id", activity.getSellerId());
        input.put("pagesize", "" + pageSize);
        input.put("last_id", "" + lastId);
        ShopInfoRequest request = new ShopInfoRequest(AppUtil.getAppContext(), input, msg);
        request.execute();
    }

    /**
     * Inflated with a null parent because the view is added to the list as a header view rather
     * than to a container.
     */
    private void initHeader() {
        header = LayoutInflater.from(getActivity()).inflate(R.layout.shop_info_header, null);
        shopImage = (ImageView) header.findViewById(R.id.shop_image);
        logo = (CircleImageView) header.findViewById(R.id.shop_logo);
        shopName = (TextView) header.findViewById(R.id.shop_name);
        note = (ExpandTextView) header.findViewById(R.id.shop_note);
        shopCollectView = (CollectView) header.findViewById(R.id.v_shop_collect);
        // Shop toggle clicks need a logged-in user who is not the shop's own seller; only then is
        // toggleShopCollect called.
        shopCollectView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String loginUser = DataManager.getInstance().getUserId();
                clickedPosition = -1;
                if (TextUtils.isEmpty(loginUser)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("from", "collect_to_login");
                    startActivity(intent);
                } else if (TextUtils.equals(loginUser, activity.getSellerId())) {
                    Toast.makeText(getActivity(), R.string.donot_allow_collect_your_shop, Toast.LENGTH_SHORT).show();
                } else {
                    toggleShopCollect();
                }
            }
        });
    }

    /**
     * Does nothing until the first page has set shopInfo. The toggle is disabled here and
     * re-enabled by what code 1 or 2 in either handler.
     */
    final void toggleShopCollect() {
        if (shopInfo != null) {
            int count = Integer.valueOf(shopInfo.getCollect_num());
            shopCollectView.setEnabled(false);
            if (TextUtils.equals(shopInfo.getIs_collect(), "1")) {
                shopInfo.setIs_collect("0");
                count = count - 1;
                count = count < 0 ? 0 : count;
                shopInfo.setCollect_num(String.valueOf(count));
                shopCollectView.setCollected(shopInfo.getIs_collect());
                shopCollectView.setCount(String.valueOf(count));
                cancelShopCollect();
            } else {
                // Only adding the shop to favourites is logged as an event; removing is not.
                LoggerFactory.logEvent(R.string.label_store_add_fav);
                shopInfo.setIs_collect("1");
                count = count + 1;
                shopInfo.setCollect_num(String.valueOf(count));
                shopCollectView.setCollected(shopInfo.getIs_collect());
                shopCollectView.setCount(String.valueOf(count));
                addShopCollect();
            }
            // Passes the shop id and its new collect flag to NewMeFragment.sendShopCollectChange
            // after either branch.
            NewMeFragment.sendShopCollectChange(getActivity(), shopInfo.getId(), shopInfo.getIs_collect());
        }
    }

    private void cancelShopCollect() {
        Message msg = handler.obtainMessage(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("seller_id", shopInfo.getId());
        ShopCancelCollectRequest request = new ShopCancelCollectRequest(getActivity(), params, msg);
        request.execute();
    }

    private void addShopCollect() {
        Message msg = handler.obtainMessage(2);
        HashMap<String, String> params = new HashMap<>();
        params.put("seller_id", shopInfo.getId());
        ShopCollectRequest request = new ShopCollectRequest(getActivity(), params, msg);
        request.execute();
    }

    /**
     * Null until the first successful page, and again after a login broadcast until the reload
     * returns.
     */
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * The cast throws ClassCastException if the host is not a ShopinfoActivity.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ShopinfoActivity) activity;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_info, container, false);

        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Undoes the receiver registration from onCreate and the adapter setup from onViewCreated.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
        adapter.unregister();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("com.fenvolin.youshop.action.collecttologin");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * The header stays invisible until the first successful page makes it visible. It is added
     * before the adapter is set, and the listener is attached before the first loadItems.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        initHeader();
        header.setVisibility(View.INVISIBLE);
        listView.setHeaderVisible(false);
        listView.disableFooter();
        listView.addHeaderView(header);
        adapter = new ShopInfoItemAdapter(getActivity(), items);
        adapter.setCollectListener(this);
        listView.setAdapter(adapter);
        listView.setListener(this);
        loadItems();
    }
}
