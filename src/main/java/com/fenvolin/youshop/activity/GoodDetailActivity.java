/*
 * Builds the page once, in onCreate. It fills the text fields from the item, then adds one
 * full-width image view per picture link to the images layout, in the order of the list. Picasso
 * fills each view when its download completes. Nothing on the page is refreshed afterwards.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.GoodInfoModel;
import com.squareup.picasso.Picasso;

/**
 * The full product detail of an item page: name, description and every picture at full width.
 * The item comes in the "good_info" extra.
 */
public class GoodDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(R.string.good_detail_title);

        GoodInfoModel goodInfo = (GoodInfoModel) getIntent().getSerializableExtra("good_info");
        // Opened before the item has loaded, the page stays empty.
        if (goodInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.good_detail_name)).setText(goodInfo.getItemName());
        TextView commentView = (TextView) findViewById(R.id.good_detail_comment);
        commentView.setText(goodInfo.getItem_comment());
        LinearLayout imagesLayout = (LinearLayout) findViewById(R.id.good_detail_images);
        // A null picture list shows no pictures, and empty links within a list are skipped rather
        // than given an empty view.
        if (goodInfo.getImgs() != null) {
            // 8dp converted to pixels and placed above each picture; at a density of 2.0 this is
            // 16 pixels.
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            for (String url : goodInfo.getImgs()) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds and a wrap_content height, each view takes the height that
                // matches its picture's aspect ratio at full width.
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = margin;
                imagesLayout.addView(imageView, params);
                Picasso.with(this).load(url).into(imageView);
            }
        }
    }
}
