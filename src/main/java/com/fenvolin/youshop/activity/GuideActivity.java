/*
 * The guide shows one centred text page per entry of the guide_pages string array, in a ViewPager.
 * Its adapter builds each page when the pager asks for it and removes the page when it leaves the
 * pager's range. The start button writes the first-start flag before opening Home, so later starts
 * skip the guide.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.PreferenceUtil;

/**
 * First-start guide, opened by SplashScreenActivity and Home while sp_key_is_first_enter_121 is
 * unset or true. Its pages are swiped through; the start button clears the flag and goes on to
 * Home (an open Home is brought back rather than opened twice).
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        final String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(pages[position]);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                // 32dp of padding on every side; at a density of 3.0 that is 96 pixels.
                int padding = (int) (32 * getResources().getDisplayMetrics().density);
                page.setPadding(padding, padding, padding, padding);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putBoolean("sp_key_is_first_enter_121", false);
                Intent intent = new Intent(GuideActivity.this, Home.class);
                // CLEAR_TOP with SINGLE_TOP closes whatever sits above a running Home and hands
                // this intent to that Home instead of creating a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Finishing keeps the guide off the back stack, so pressing back from Home does
                // not return to it.
                finish();
            }
        });
    }
}
