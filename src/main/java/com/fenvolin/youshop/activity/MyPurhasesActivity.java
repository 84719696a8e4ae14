/*
 * Hosts MyPurhasesFragment in R.id.content under a toolbar whose back icon finishes the activity.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.MyPurhasesFragment;

public class MyPurhasesActivity extends BaseActivity {
    

    Toolbar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purhases);
        ButterKnife.inject(this);

        MyPurhasesFragment fragment = new MyPurhasesFragment();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, so adding it again would stack a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
        // This must run after inject, which sets mActionBar.
        setSupportActionBar(mActionBar);
        mActionBar.setNavigationIcon(R.drawable.actionbar_back);
        getSupportActionBar().setTitle(R.string.hint_my_purhases);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }
}
