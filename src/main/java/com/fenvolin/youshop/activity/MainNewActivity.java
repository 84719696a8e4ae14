/*
 * Hosts the home screen. It sizes the title, content and mask regions from the screen height,
 * shows a single-page pager, and toggles a mask overlay. The mask is driven by the
 * "sp_key_show_main_mask" preference and mirrored in the static maskVisible flag that click and
 * key handling read. Each resume refreshes the mask and issues an open-total request whose code
 * 101 result updates the order item count, plus a share-config request. Shortly after creation a
 * delayed task shows the GPS tip dialog or runs the update check, and every dialog exit also ends
 * in checkUpdate. Repeated taps on the logo or version label flip persisted debug flags in
 * Constants.
 */
package com.fenvolin.youshop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.GetOpenTotalRequest;
import com.fenvolin.youshop.request.GetShareConfigRequest;
import com.fenvolin.youshop.update.UpdateManager;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.GPSUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.view.FirstMainPageView;
import com.fenvolin.youshop.view.MainItemView;

import java.util.HashMap;
import java.util.Map;
import com.fenvolin.youshop.R;

public class MainNewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	public static boolean enabled = true;
	
    private ViewPager viewPager;
    ImageView logo;
    TextView versionTV;

	/**
	 * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
	 * exit hint.
	 */
	private long lastBackPressTime;
    private FirstMainPageView homePage, guidePage;
	private MainItemView mainItemView;
    private RelativeLayout maskTopLayout;
    private View maskHeader, maskBody, maskFooter;
    private ImageView unreadBadge;


    private View maskOverlay;
    /**
     * Two thirds of the usable height, set in onCreate; the mask top block takes a third of it.
     */
    private int contentHeight = 0;
    private int unreadCount;
    /**
     * Static, so it outlives a single instance; updateMaskVisibility writes it, and onClick and
     * onKeyDown branch on it.
     */
    public static boolean maskVisible = true;
    /**
     * Read and cleared once by the delayed startup task; while false, that task goes straight to
     * the update check.
     */
    static boolean gpsTipPending = false;

	private void updateTotal(int total) {
		mainItemView.setCount(total);
	}
	
    /**
     * Creates the UpdateManager on first use and reuses it afterwards. It is called from the
     * startup task and from every GPS dialog exit, so it may run several times but builds only one
     * manager.
     */
    final void checkUpdate() {
        if (updateManager == null) {
            updateManager = new UpdateManager(MainNewActivity.this, messageHandler);
        }
        updateManager.checkUpdate(false);
    }
    
    /**
     * The check box starts unchecked. Each of the three exits (both buttons and cancel) stores its
     * inverse under "sp_key_gps_open_tip", so checked means the tip is turned off, and then calls
     * checkUpdate. The negative button, labelled dialog_ok, also opens location settings with
     * request code 1.
     */
    final void showGpsDialog() {//显示gps打开提示框
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnClickListener posClickListener, negClickListener;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置Dialog显示布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_gps_tip, null);

        TextView textView = (TextView)view.findViewById(R.id.gps_dialog_text);
        textView.setText(AppUtil.getString2(R.string.gps_dialog_message));
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.gps_dialog_check);
        checkBox.setText(" " + AppUtil.getString2(R.string.gps_dialog_dont_remind));
        checkBox.setChecked(false);
        
        builder.setView(view);
        negClickListener = new MainNewActivity$2(this, checkBox);
        builder.setNegativeButton(AppUtil.getString2(R.string.dialog_ok), negClickListener);
        posClickListener = new MainNewActivity$3(this, checkBox);
        builder.setPositiveButton(AppUtil.getString2(R.string.gps_dialog_not_now), posClickListener);
        cancelListener = new MainNewActivity$4(this, checkBox);
        builder.setOnCancelListener(cancelListener);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the location settings screen opened from the GPS dialog; location is requested
        // only if GPS is enabled on return.
        if (requestCode == 1) {
            if (GPSUtil.getInstance().isGpsEnabled()) {
                GPSUtil.getInstance().requestLocation();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // While the mask is shown only its go-shop button acts; every other id is ignored until
        // the mask is hidden.
        if (maskVisible) {
            if (v.getId() == R.id.mask_go_shop) {
                // Clearing the preference means the next updateMaskVisibility, run on resume,
                // takes the hide branch.
                PreferenceUtil.putBoolean("sp_key_show_main_mask", false);
                startActivity(new Intent(this, ShopActivity.class));
            }
        }else {
        	if(v.getId() == R.id.main_about){
        		startActivity(new Intent(this, AboutActivity.class));
        	}else if(v.getId() == R.id.main_page_right){
        		viewPager.setCurrentItem(1, true);
        	}else if(v.getId() == R.id.main_page_left){
        		viewPager.setCurrentItem(0, true);
        	}else if(v.getId() == R.id.main_message){
        		//更新时间  减少提示条数
        		String timeStamp = System.currentTimeMillis()/1000 +"";
        		PreferenceUtil.putString("sp_key_msg_time_stamp",timeStamp);
        		Intent intent = new Intent(this,MessageActitvity.class);
        		intent.putExtra("unreadNum", unreadCount);
        		startActivity(intent);
        	}
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Binds logo and versionTV and their tap handlers; it must run after setContentView and
        // before versionTV is used below.
        ButterKnife.inject(this);
        //调整界面布局
        int heightPixels = AppUtil.getScreenHeight(AppUtil.getAppContext()) - Constants.getStatusBarHeight(this);
        //调整标题高度
        int titleHeight = heightPixels * 1/6; // 界面 分为 6等分
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
		ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
		layoutParams.height = titleHeight;
		titleLayout.setLayoutParams(layoutParams);
		
        // 调整下界面高度
        contentHeight = heightPixels * 2/3;// 界面 分为 6等分
        RelativeLayout content = (RelativeLayout) findViewById(R.id.main_content);
        ViewGroup.LayoutParams layoutParams3 = content.getLayoutParams();
        layoutParams3.height = contentHeight;
        content.setLayoutParams(layoutParams3);
		
        int padding_10 = (int) getResources().getDimension(R.dimen.padding_10);
        maskTopLayout = (RelativeLayout) findViewById(R.id.mask_top_layout);
        ViewGroup.LayoutParams params = maskTopLayout.getLayoutParams();
		// The block is a third of the content height and half of the screen width minus two
		// padding_10 margins, e.g. width 1080 and padding 20 gives (1080-40)/2 = 520.
		params.height = contentHeight/3;
        params.width =  (AppUtil.getScreenWidth(this) - padding_10 *2 )/2;
        maskTopLayout.setLayoutParams(params);
        maskOverlay = findViewById(R.id.mask_overlay);
        maskHeader = findViewById(R.id.mask_header);
        maskBody = findViewById(R.id.mask_body);
        maskFooter =  findViewById(R.id.mask_footer);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.mask_go_shop).setOnClickListener(this);
       
        guidePage = (FirstMainPageView) findViewById(R.id.guide_page);
        // The pager has one page, a FirstMainPageView built in code. homePage keeps it so the mask
        // logic can hide its manage_shop child, while guidePage is the separate layout view shown
        // under the mask.
        ViewGroup[] views = {new FirstMainPageView(this)};
        homePage = (FirstMainPageView)views[0];
        MainNewActivity$MainPagerAdapter pagerAdapter = new MainNewActivity$MainPagerAdapter(this, views);
        viewPager.setAdapter(pagerAdapter);
        
        // The order item is looked up inside the pager page, so updateTotal relies on this page
        // having been built first.
        mainItemView = (MainItemView) views[0].findViewById(R.id.manage_order);
		
		versionTV.setText("V" + AppUtil.getVersionName(this));
		
		findViewById(R.id.main_about).setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        unreadBadge = (ImageView) findViewById(R.id.unread_badge);
        // The badge stays hidden until a 102 result reports a positive unread count.
        unreadBadge.setVisibility(View.GONE);

        // Runs the GPS-tip or update-check decision 300 ms later on requestHandler rather than
        // inside onCreate.
        requestHandler.postDelayed(new MainNewActivity$1(this), 300L);
	}
    
    @Override
    protected boolean isClearActivityEnabled() {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the first event of a held back key counts. With the mask hidden, a second press
        // within 2000 ms of the last recorded one kills the process; otherwise it shows the hint
        // and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            processed = true;
        	if (!maskVisible) {
                long currentTIme = System.currentTimeMillis();
                if ((currentTIme-lastBackPressTime) > 2000L) {
                    Toast.makeText(getApplicationContext(), AppUtil.getString2(R.string.press_back_again_exit), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTIme;
                } else {
                AppUtil.killProcess();
                }
                return processed;
            }
        }
        
        // Menu is consumed only while the mask is shown; a back press with the mask shown also
        // arrives here already marked processed.
        if (keyCode == KeyEvent.KEYCODE_MENU && maskVisible) {
            processed = true;
        }
        
        // Writing false first makes updateMaskVisibility take its hide branch and set maskVisible
        // to false.
        if (processed) {//mask 显示时按 back 或 menu，mask 消失
            PreferenceUtil.putBoolean("sp_key_show_main_mask", false);
            updateMaskVisibility();
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        
        return processed;
    }
    
    /**
     * The preference is the source of truth, and its default is false, so a missing key hides the
     * mask. The two branches switch the same views in opposite directions and set maskVisible to
     * match. manage_shop uses INVISIBLE so the page keeps its space. It needs the views found in
     * onCreate.
     */
    private void updateMaskVisibility() {
        if (PreferenceUtil.getBoolean("sp_key_show_main_mask", false)) {
        	maskTopLayout.setVisibility(View.VISIBLE);
        	maskHeader.setVisibility(View.VISIBLE);
            maskBody.setVisibility(View.VISIBLE);
        	maskFooter.setVisibility(View.VISIBLE);
            guidePage.setVisibility(View.VISIBLE);
            maskOverlay.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            homePage.findViewById(R.id.manage_shop).setVisibility(View.INVISIBLE);
            
            maskVisible = true;
        } else {
            maskTopLayout.setVisibility(View.GONE);
            maskHeader.setVisibility(View.GONE);
            maskBody.setVisibility(View.GONE);
            maskFooter.setVisibility(View.GONE);
        	guidePage.setVisibility(View.GONE);
            maskOverlay.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            homePage.findViewById(R.id.manage_shop).setVisibility(View.VISIBLE);
            
            maskVisible = false;
        
        }
    }
	
    @Override
    protected void onRequestSuccess(int requestCode, Object result) {
        try {
            // 101 comes from the open-total request issued in onResume; a status other than "0"
            // leaves the count unchanged.
            if (requestCode == 101) {
                ResultModel model = (ResultModel)result;
                if (model.mStatusCode.equals("0")) {
                    updateTotal(model.total);
                }
    		}else if(requestCode == 102){
    			ResultModel message = (ResultModel)result;
                if (message.mStatusCode.equals("0")) {
                	// mObj is cast to Integer, so a null or a value of another type throws and
                	// lands in the catch below.
                	int total = (Integer) message.mObj;
                	// 0 or less hides the badge, 1 to 9 pick a numbered drawable, and 10 or more
                	// show badge_more, e.g. 12 shows badge_more.
                	if(total <= 0){
                		unreadBadge.setVisibility(View.GONE);
                	}else{
                		unreadBadge.setVisibility(View.VISIBLE);
                		if(total == 1){
                			unreadBadge.setImageResource(R.drawable.badge_1);
                		}else if(total == 2){
                			unreadBadge.setImageResource(R.drawable.badge_2);
                		}else if(total == 3){
                			unreadBadge.setImageResource(R.drawable.badge_3);
                		}else if(total == 4){
                			unreadBadge.setImageResource(R.drawable.badge_4);
                		}else if(total == 5){
                			unreadBadge.setImageResource(R.drawable.badge_5);
                		}else if(total == 6){
                			unreadBadge.setImageResource(R.drawable.badge_6);
                		}else if(total == 7){
                			unreadBadge.setImageResource(R.drawable.badge_7);
                		}else if(total == 8){
                			unreadBadge.setImageResource(R.drawable.badge_8);
                		}else if(total == 9){
                			unreadBadge.setImageResource(R.drawable.badge_9);
                		}else{
                			unreadBadge.setImageResource(R.drawable.badge_more);
                		}
                	}
                	// Saved even when zero, and later passed to MessageActitvity as "unreadNum".
                	unreadCount = total;
                }
    		}
            // Reached only if nothing above threw; an exception skips the base handler and is only
            // printed.
            super.onRequestSuccess(requestCode, result);
        } catch (Exception e) {
            // bypass crash
            e.printStackTrace();
        }
    }
    
    private int debugModeTapCount;  //调试模式开关的点击次数
    private int debugProxyTapCount; //调试代理开关的点击次数
    
    // 连续点击 logo 切换调试代理
    void switchDebugProxy() {
    	if (debugProxyTapCount < 8) {
    		debugProxyTapCount++;
    	} else if (debugProxyTapCount >= 8) {
    		if (!PreferenceUtil.getBoolean("sp_key_debug_proxy", false)) {
    			
    			Constants.debugProxy = true;
    			Toast.makeText(getApplicationContext(), "switch to debug proxy!", Toast.LENGTH_SHORT).show();
    		} else {
    			Constants.debugProxy = false;
    			Toast.makeText(getApplicationContext(), "switch back to online proxy!", Toast.LENGTH_SHORT).show();
    		}
    		PreferenceUtil.putBoolean("sp_key_debug_proxy", Constants.debugProxy);
    		debugProxyTapCount = 0;
    	}
    }
    
    // 连续点击版本号切换调试模式
    void openDebugMode() {
    	if (debugModeTapCount < 8) {
    		debugModeTapCount++;
    	} else if (debugModeTapCount >= 8) {
    		if (!PreferenceUtil.getBoolean("sp_key_debug_mod", false)) {
    			Constants.debugMode = true;
    			Toast.makeText(getApplicationContext(), "open debug mode!", Toast.LENGTH_SHORT).show();
    		} else {
    			Constants.debugMode = false;
    			Toast.makeText(getApplicationContext(), "close debug mode!", Toast.LENGTH_SHORT).show();
    		}
    		PreferenceUtil.putBoolean("sp_key_debug_mod", Constants.debugMode);
    		debugModeTapCount = 0;
    	}
    }

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		debugModeTapCount = 0;        
        // Re-reads the mask preference each time the screen comes back, e.g. after the mask's shop
        // button cleared it.
        updateMaskVisibility();
        
        //发起请求
        Message msg = requestHandler.obtainMessage(101);
        Map<String, String> params = new HashMap<String, String>();
        params.put("state", "0");
        new GetOpenTotalRequest(this, params, msg).execute();
		
		// This message carries no explicit code and the request has empty parameters, so
		// onRequestSuccess passes its result only to the base handler.
		Message shareMsg = requestHandler.obtainMessage();
		HashMap<String, String> shareParams = new HashMap<String, String>();
		new GetShareConfigRequest(AppUtil.getAppContext(), shareParams, shareMsg).execute();
	}
}
