/*
 * One ShopInfo object is shared by all the settings screens. It is put into every outgoing intent,
 * and onActivityResult writes the answers into it, with changed recording whether any answer was
 * written. The signage screen talks through the static ShopActivity.shopImgUrl instead of an
 * intent result. Leaving by the toolbar's up arrow or by the back key both go through
 * finishWithShop, which returns the shop only when changed is set.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ShopInfo;
import com.fenvolin.youshop.model.ShopInfoContact;

/**
 * Shop settings hub, opened for a result with the shop in the "shopInfo" extra. Each row opens one
 * settings screen with the extra it reads: signage (ChangeSignageActivity, "shopInfo"),
 * announcement (ShopAnnouncementActivity, "shop_info"), contact (ShopContactActivity, "shop_info"),
 * shipping (ShopShipTWActivity for a TWD shop, else ShopShipActivity with "shop_info") and the
 * shop QR code (QRCodeActivity, "shopInfo"). What those screens hand back is written into the shop;
 * on leaving, a changed shop goes back under "shopInfo" with RESULT_OK.
 */
public class EditShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which screen answered. Shipping for a TWD shop and
     * the QR code screen are started without one, so nothing comes back from them.
     */
    private static final int REQUEST_SIGNAGE = 1;
    private static final int REQUEST_ANNOUNCEMENT = 2;
    private static final int REQUEST_CONTACT = 3;
    private static final int REQUEST_SHIP = 4;

    private ShopInfo shopInfo;
    /**
     * Set whenever an answer is written into shopInfo; it decides whether finishWithShop hands the
     * shop back.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(R.string.edit_shop_title);

        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        // Without a shop there is nothing to show or edit, so the screen closes at once with no
        // result.
        if (shopInfo == null) {
            finish();
            return;
        }
        findViewById(R.id.edit_shop_signage).setOnClickListener(this);
        findViewById(R.id.edit_shop_announcement).setOnClickListener(this);
        findViewById(R.id.edit_shop_contact).setOnClickListener(this);
        findViewById(R.id.edit_shop_ship).setOnClickListener(this);
        findViewById(R.id.edit_shop_qrcode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_shop_signage) {
            // ChangeSignageActivity takes the current signage from ShopActivity.shopImgUrl and
            // leaves the uploaded one there.
            ShopActivity.shopImgUrl = shopInfo.getShopImg() == null ? "" : shopInfo.getShopImg();
            open(ChangeSignageActivity.class, "shopInfo", REQUEST_SIGNAGE);
        } else if (id == R.id.edit_shop_announcement) {
            open(ShopAnnouncementActivity.class, "shop_info", REQUEST_ANNOUNCEMENT);
        } else if (id == R.id.edit_shop_contact) {
            open(ShopContactActivity.class, "shop_info", REQUEST_CONTACT);
        } else if (id == R.id.edit_shop_ship) {
            // The check uses TextUtils.equals, so a null currency picks the general shipping
            // screen.
            if (TextUtils.equals(shopInfo.getCurrency_iso(), "TWD")) {
                startActivity(new Intent(this, ShopShipTWActivity.class));
            } else {
                open(ShopShipActivity.class, "shop_info", REQUEST_SHIP);
            }
        } else if (id == R.id.edit_shop_qrcode) {
            Intent intent = new Intent(this, QRCodeActivity.class);
            intent.putExtra("shopInfo", shopInfo);
            startActivity(intent);
        }
    }

    /**
     * Puts the shop under the extra name the target screen reads and starts that screen for a
     * result with the given request code.
     */
    private void open(Class<?> screen, String extraName, int requestCode) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(extraName, shopInfo);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check comes before the resultCode check. For example, a shop whose signage is
        // a.jpg, after an upload that left b.jpg in shopImgUrl, gets b.jpg and is marked changed.
        // Without an upload, shopImgUrl still holds a.jpg, or "" for a shop with no signage, and
        // nothing changes.
        if (requestCode == REQUEST_SIGNAGE) {
            // The signage screen returns no result; an upload shows as a new ShopActivity.shopImgUrl.
            if (!TextUtils.isEmpty(ShopActivity.shopImgUrl)
                    && !TextUtils.equals(ShopActivity.shopImgUrl, shopInfo.getShopImg())) {
                shopInfo.setShopImg(ShopActivity.shopImgUrl);
                changed = true;
            }
            return;
        }
        // A cancelled screen, or an answer without data, leaves the shop as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ANNOUNCEMENT) {
            // The note is written as it comes back and marks the shop changed, even when it equals
            // the old note; the shipping fee below is handled the same way.
            shopInfo.setNote(data.getStringExtra("note"));
            changed = true;
        } else if (requestCode == REQUEST_CONTACT) {
            ShopInfoContact contact = (ShopInfoContact) data.getSerializableExtra("contact_data");
            // A missing contact extra keeps the old contact and does not count as a change.
            if (contact != null) {
                shopInfo.setContact(contact);
                changed = true;
            }
        } else if (requestCode == REQUEST_SHIP) {
            shopInfo.setExpress_fee(data.getStringExtra("express_fee"));
            changed = true;
        }
    }

    private void finishWithShop() {
        // Without a change no result is set, so the caller receives RESULT_CANCELED, Android's
        // default, and keeps its own shop.
        if (changed) {
            Intent result = new Intent();
            result.putExtra("shopInfo", shopInfo);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishWithShop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it also hands changes back instead of only
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithShop();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
