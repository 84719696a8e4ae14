/*
 * Main screen: a three-tab ViewPager (timeline, me, my shop) driven by a PagerSlidingTabStrip,
 * under a toolbar with a cart badge. onCreate applies a one-time login-cleanup flag, wires the
 * pager and tabs, schedules an update check once per process, registers a receiver for refresh and
 * go-home broadcasts, and opens the guide on first run. HomePageAdapter writes each fragment it
 * creates or restores back into Home's fields, so the receiver and the tab handlers can refresh
 * them. Selecting the second or third tab without a user id opens login; onResume refreshes the
 * cart badge and opens recommendations once after login.
 */
package com.fenvolin.youshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.PagerSlidingTabStrip.OnTabDoubleClickListener;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.MyShopFragment;
import com.fenvolin.youshop.fragment.NewMeFragment;
import com.fenvolin.youshop.fragment.TimelineFragment;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.update.UpdateManager;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.CartView;

public class Home extends BaseActivity implements OnPageChangeListener,
		OnTabDoubleClickListener {
	Toolbar toolbar;

	ViewPager pager;
	PagerSlidingTabStrip tabs;

	private CartView cartView;

	private MenuItem searchMenuItem;
	private HomePageAdapter pagerAdapter;

	/**
	 * Static, so it outlives activity recreation within the process; the first delayed runnable
	 * flips it to false, so the update check runs at most once per process.
	 */
	static boolean updateChecked = true;

	/**
	 * These three are filled in by HomePageAdapter and stay null until that page's fragment
	 * exists, hence the null checks before each use.
	 */
	TimelineFragment timelineFragment;
	NewMeFragment meFragment;
	MyShopFragment shopFragment;

	/**
	 * Reuses one UpdateManager across calls, creating it on first use.
	 */
	final void checkUpdate() {
		Timber.log("checkUpdate");
		if (updateManager == null) {
			updateManager = new UpdateManager(this, messageHandler);
		}
		updateManager.checkUpdate(false);
	}

	// Double-clicking the first tab refreshes the timeline
	@Override
	public void onTabDoubleClick(int index) {
		// Only the first tab reacts to a double click; other indexes are ignored.
		if (index == 0) {
			if (timelineFragment != null) {
				timelineFragment.onRefresh();
			}
		}
	}

	@Override
	protected boolean isLogoutExitEnabled() {
		return false;
	}

	/**
	 * refresh_timeline refreshes whichever of the three fragments exist; logoutexit and gohome
	 * both just return to the first tab.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.fenvolin.youshop.action.refresh_timeline".equals(action)) {
				if (timelineFragment != null) {
					timelineFragment.onRefresh();
				}
				if (meFragment != null) {
					meFragment.onRefresh();
				}
				if(shopFragment != null){
					shopFragment.refresh();
				}
			} else if ("com.fenvolin.youshop.action.logoutexit".equals(action)) {
				pager.setCurrentItem(0);
			} else if ("com.fenvolin.youshop.action.gohome".equals(action)) {
				pager.setCurrentItem(0);
			}
		}
	};

	@Override
	protected boolean isClearActivityEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		// The flag defaults to true, so the first run sets clean_login_info and then marks itself
		// done; this happens before cleanLoginInfoIfNeeded is called below.
		if (PreferenceUtil.getBoolean("sp_key_clean_200_version", true)) {
			// 清除低版本的用户信息
			PreferenceUtil.putBoolean("sp_key_clean_login_info", true);
			PreferenceUtil.putBoolean("sp_key_clean_200_version", false);
		}
		DataManager.getInstance().cleanLoginInfoIfNeeded();

		setSupportActionBar(toolbar);

		pagerAdapter = new HomePageAdapter(this, getSupportFragmentManager());
		// With three pages, a limit of 2 keeps every page alive from any position, so the fragment
		// fields keep pointing at live fragments.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(pagerAdapter);
		tabs.setViewPager(pager);
		// Page changes reach onPageSelected through the tab strip, which wraps the pager.
		tabs.setOnPageChangeListener((OnPageChangeListener) this);
		tabs.setOnTabDoubleClickListener(this);

		getSupportActionBar().setTitle("");
		
		toolbar.setLogo(R.drawable.ic_launcher);
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		cartView = new CartView(this);
		cartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String buyerId = PreferenceUtil.getString3("sp_key_buyer_id","");
				if (TextUtils.isEmpty(buyerId)) {
					Intent intent = new Intent(Home.this, LoginActivity.class);
					intent.putExtra("from", "lookCart");
					startActivity(intent);
				} else {
					startActivity(new Intent(Home.this, CartActivity.class));
				}
			}
		});

		getSupportActionBar().setCustomView(cartView, lp);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Deferred by 300 ms on requestHandler; the static flag makes only the first Home instance
		// in the process trigger the check.
		requestHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (updateChecked) {
					updateChecked = false;
					checkUpdate();
				}
			}
		}, 300);
		// 处理退出的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenvolin.youshop.action.logoutexit");
		filter.addAction("com.fenvolin.youshop.action.gohome");
		filter.addAction("com.fenvolin.youshop.action.refresh_timeline");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(refreshReceiver, filter);

		//第一次安装启动动画页
		if (PreferenceUtil.getBoolean("sp_key_is_first_enter_121", true) ) {
			Intent guideIntent = new Intent();
			guideIntent.setClass(this, GuideActivity.class);
			startActivity(guideIntent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Kept so onPageSelected can toggle its visibility; it stays null until the menu has been
		// created.
		searchMenuItem = menu.findItem(R.id.action_search);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		final String userId = DataManager.getInstance().getUserId();
		switch (id) {
		case R.id.action_search:
			LoggerFactory.logEvent(R.string.umeng_7);
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.action_about:
			Intent aboutIntent = new Intent(Home.this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		}

		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		Timber.log("onPageSelected " + index);
		// Hides the search item and shows it again only for index 0, so it appears only on the
		// timeline tab; for example, selecting index 2 leaves it hidden.
		if (searchMenuItem != null) {
			searchMenuItem.setVisible(false);
		}
		if (index == 0) {
			if (searchMenuItem != null) {
				searchMenuItem.setVisible(true);
			}
		} else if (index == 1) {
			LoggerFactory.logEvent(R.string.umeng_1);
			if (meFragment != null) {
				meFragment.onRefresh();
			}
		}

		String userId = DataManager.getInstance().getUserId();
		// Tabs 1 and 2 require a user: for example, selecting index 1 with an empty user id both
		// refreshes meFragment and opens LoginActivity with from=me.
		if ((index == 1 || index == 2) && TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from", "me");
			startActivity(intent);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		String userId = DataManager.getInstance().getUserId();

		int hasOnlineInfo = PreferenceUtil.getInt("sp_key_has_online_info", -1);
		
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		cartView.setCount(PreferenceUtil.getInt("sp_key_cart_number", 0),false);
		String userId = DataManager.getInstance().getUserId();
		// The recommendation screen appears once per stored flag: the flag is set to true right
		// after the start, so later resumes skip it.
		if (!TextUtils.isEmpty(userId)
				&& !PreferenceUtil.getBoolean("sp_key_shown_recommend_shops",
						false)) {
			Intent intent = new Intent(this, RecommendActivity.class);
			intent.putExtra("from", "regist");
			startActivity(intent);
			PreferenceUtil.putBoolean("sp_key_shown_recommend_shops", true);
		}
	}

	/**
	 * A static nested class that holds an explicit Home reference, through which it publishes the
	 * fragments back into Home's fields.
	 */
	static class HomePageAdapter extends FragmentPagerAdapter {
		final Home home;
		/**
		 * The order and length of this array fix the page order and the count (3), and positions
		 * are 0 to 2.
		 */
		private final int[] tabTitleIds = new int[] { R.string.td_shop_my_home,
				R.string.td_shop_my_me, R.string.td_shop_my_shop,
		};

		public HomePageAdapter(Home home, FragmentManager fm) {
			super(fm);
			this.home = home;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return home.getString(tabTitleIds[position]);
		}

		@Override
		public int getCount() {
			return tabTitleIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter returns a fragment already held by the FragmentManager instead
			// of calling getItem, so assigning it here keeps Home's fields on the live instance
			// after recreation.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			switch (position) {
			case 0:
				home.timelineFragment = (TimelineFragment) fragment;
				break;
			case 1:
				home.meFragment = (NewMeFragment) fragment;
				break;
			// Covers position 2, the only remaining page.
			default:
				home.shopFragment = (MyShopFragment) fragment;
				break;
			}
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if (home.timelineFragment == null) {
					home.timelineFragment = new TimelineFragment();
				}
				return home.timelineFragment;
			case 1:
				if (home.meFragment == null) {
					home.meFragment = new NewMeFragment();
				}
				return home.meFragment;
			default:
				if(home.shopFragment == null){
					home.shopFragment = new MyShopFragment();
				}
				return home.shopFragment;
			}
		}
	}
}
