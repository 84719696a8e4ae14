/*
 * Settings screen: onCreate inflates the layout, fills the localized labels through
 * setStaticTexts, then showExitDialog attaches each row's listener and shows the move-entry red
 * dot until that entry is first tapped. Logout goes through a confirmation dialog whose callback
 * clears the stored tokens before logging out.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;

public class SettingActitvity extends BaseActivity {

    RelativeLayout logoutLayout;

    /**
     * Builds a two-button dialog: the positive button logs out through the callback, and the
     * negative one only cancels.
     */
    final void showLogoutDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.content(AppUtil.getString2(R.string.dialog_content_logout_confirm));
		builder.iconRes(android.R.drawable.ic_dialog_info);
		builder.positiveText(AppUtil.getString2(R.string.dialog_btn_positive_logout_confirm));
		builder.negativeText(AppUtil.getString2(R.string.common_tip_cancel));
		builder.callback(new SettingActitvity$8(this));
		builder.show();
	}

    /**
     * Sets the page title and attaches a listener to each settings row; it must run after
     * setContentView, since every lookup here expects its view to exist.
     */
    public void showExitDialog() {

        TextView title = (TextView) findViewById(R.id.common_page_title);
        title.setText(AppUtil.getString2(R.string.action_setting));

        //返回
        findViewById(R.id.action_back).setOnClickListener(new SettingActitvity$1(this));

        //帮助
        findViewById(R.id.rl_app_setting_feedback).setOnClickListener(new SettingActitvity$2(this));

        //将微店上货到淘宝
        findViewById(R.id.rl_app_setting_move_taobao).setOnClickListener(new SettingActitvity$3(this));

        //关于微店
        findViewById(R.id.rl_app_setting_about).setOnClickListener(new SettingActitvity$4(this));

        //退出登录
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_app_setting_logout);
        logoutLayout.setOnClickListener(new SettingActitvity$5(this));

        //去评分
        findViewById(R.id.rl_app_setting_rating).setOnClickListener(new SettingActitvity$6(this));

        //检查更新
        findViewById(R.id.rl_app_setting_check_update).setOnClickListener(new SettingActitvity$7(this));

        // The flag defaults to true, so the dot shows until the move listener stores false.
        if (PreferenceUtil.getBoolean("sp_key_show_move_taobao_red_icon", true)){
            findViewById(R.id.taobao_move_red).setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        setStaticTexts();
        
        // Labels are set before the listeners are attached, and both need the layout inflated
        // above.
        showExitDialog();
		
    }

    /**
     * 设置静态文字（多语言资源）
     */
    @Override
    protected void setStaticTexts() {

        ((TextView) findViewById(R.id.setting_move_taobao_text)).setText(AppUtil.getString2(R.string.setting_move_taobao));
        ((TextView) findViewById(R.id.setting_text_2)).setText(AppUtil.getString2(R.string.setting_rate));
        ((TextView) findViewById(R.id.setting_text_3)).setText(AppUtil.getString2(R.string.setting_check_update));
        ((TextView) findViewById(R.id.setting_text_4)).setText(AppUtil.getString2(R.string.setting_about));
        ((TextView) findViewById(R.id.setting_feedback_text)).setText(AppUtil.getString2(R.string.setting_help));
        ((TextView) findViewById(R.id.setting_text_6)).setText(AppUtil.getString2(R.string.setting_logout));

        // This screen's labels are set first, then the base class applies its own.
        super.setStaticTexts();
    }

	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
