package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvolin.youshop.R;

/**
 * What a signed-out user sees instead of a seller or buyer section: the section's title (from the
 * "tag" extra: mylisting_tag, order_management or mypurchases_tag), a note that it needs an
 * account, and a button to LoginActivity. A successful login clears the activity stack, which
 * closes this screen too.
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(titleOf(getIntent().getStringExtra("tag")));

        findViewById(R.id.empty_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmptyActivity.this, LoginActivity.class);
                intent.putExtra("from", "me");
                startActivity(intent);
            }
        });
    }

    private static int titleOf(String tag) {
        if ("order_management".equals(tag)) {
            return R.string.empty_title_order_management;
        } else if ("mypurchases_tag".equals(tag)) {
            return R.string.empty_title_purchases;
        }
        return R.string.empty_title_listings;
    }
}
