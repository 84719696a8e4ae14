/*
 * Click listener for the test screen's bt_open_url button; its onClick takes no action.
 */
package com.fenvolin.youshop.activity;

import android.view.View;

class TestActivity$2 implements View.OnClickListener
{
    final TestActivity activity;
    
    TestActivity$2(final TestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
    }
}
