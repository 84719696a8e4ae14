package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.ItemListFragment;
import com.fenvolin.youshop.fragment.ShopListFragment;
import com.fenvolin.youshop.util.AppUtil;

/**
 * Buyer search, opened from Home's search item. The keyword typed in the toolbar is searched on
 * the keyboard's search key, as goods (ItemListFragment) or as shops (ShopListFragment) by the
 * chosen tab; switching tabs searches the same keyword the other way. An empty keyword searches
 * nothing.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText keywordInput;
    private TextView goodsTab;
    private TextView shopsTab;
    private boolean searchShops = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle("");

        keywordInput = (EditText) findViewById(R.id.search_keyword);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        goodsTab = (TextView) findViewById(R.id.search_tab_goods);
        shopsTab = (TextView) findViewById(R.id.search_tab_shops);
        goodsTab.setOnClickListener(this);
        shopsTab.setOnClickListener(this);
        showTabs();
    }

    @Override
    public void onClick(View v) {
        boolean shops = v.getId() == R.id.search_tab_shops;
        if (shops != searchShops) {
            searchShops = shops;
            showTabs();
            search();
        }
    }

    private void showTabs() {
        goodsTab.setSelected(!searchShops);
        shopsTab.setSelected(searchShops);
        goodsTab.setAlpha(searchShops ? 0.5f : 1f);
        shopsTab.setAlpha(searchShops ? 1f : 0.5f);
    }

    private void search() {
        String keyword = keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        AppUtil.hideSoftInput(this, keywordInput);
        Fragment results;
        // The fragments send their first request when their view is created, so the keyword is
        // set before they are added.
        if (searchShops) {
            ShopListFragment shopList = new ShopListFragment();
            shopList.setKeyword(keyword);
            results = shopList;
        } else {
            ItemListFragment itemList = new ItemListFragment();
            itemList.setSearchKey(keyword);
            results = itemList;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.search_results, results).commit();
    }
}
