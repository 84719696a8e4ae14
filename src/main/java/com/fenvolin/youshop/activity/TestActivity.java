/*
 * Test screen that loads activity_test and attaches one listener each to its bt_test and
 * bt_open_url buttons; neither listener acts on a click.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;

import com.fenvolin.youshop.R;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		findViewById(R.id.bt_test).setOnClickListener(new TestActivity$1(this));
		findViewById(R.id.bt_open_url).setOnClickListener(new TestActivity$2(this));
	}
	
}
