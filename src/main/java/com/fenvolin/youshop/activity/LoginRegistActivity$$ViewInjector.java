/*
 * Binds the login screen's layout to the activity with ButterKnife. inject looks up each view by
 * id in source, stores it in the activity's package-private fields and attaches the four debounced
 * click listeners, and reset nulls those fields again. inject must run after setContentView,
 * because findRequiredView fails with the given description text when an id is absent from the
 * layout.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.widget.TextButton;
import com.fenvolin.youshop.R;

public class LoginRegistActivity$$ViewInjector implements ButterKnife.Injector<LoginRegistActivity> {

    public void inject(ButterKnife.Finder finder, final LoginRegistActivity activity, Object source) {
        View view;
        activity.actionBar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'"));

        activity.descView = ((TextView)finder.findRequiredView(source, R.id.desc_view, "field 'mDescView'"));

        // Views that also get a listener go through the shared view variable, so one lookup serves
        // both the field and setOnClickListener.
        view = finder.findRequiredView(source, R.id.zone_name_view, "field 'mZoneNameView' and method 'toSelectZone'");
        activity.zoneNameView = ((TextView)view);
        view.setOnClickListener(new LoginRegistActivity$$ViewInjector$1(activity));

        activity.zoneCodeView = ((EditText)finder.findRequiredView(source, R.id.zone_code_edit, "field 'mZoneCodeView'"));

        activity.phoneNumView = ((EditText)finder.findRequiredView(source, R.id.phone_num_edit, "field 'mPhoneNumView'"));

        activity.passwordView = ((EditText)finder.findRequiredView(source, R.id.pass_word_view, "field 'mPassWordView'"));

        activity.agreementView = ((TextView)finder.findRequiredView(source, R.id.agreement_text, "field 'mAgreementView'"));

        view = finder.findRequiredView(source, R.id.btn_regist, "field 'mBtnRegist' and method 'toRegisterOrLogin'");
        activity.regButton = ((TextButton)view);
        view.setOnClickListener(new LoginRegistActivity$$ViewInjector$2(activity));

        view = finder.findRequiredView(source, R.id.btn_reset_pw, "field 'mBtbResetPW' and method 'toResetPW'");
        activity.resetPwView = ((TextView)view);
        view.setOnClickListener(new LoginRegistActivity$$ViewInjector$3(activity));


        // The zone code layout gets only a click listener; no field keeps it.
        finder.<View>findRequiredView(source, R.id.zone_code_layout, "method 'onZoneCode'")
                .setOnClickListener(new LoginRegistActivity$$ViewInjector$4(activity));

    }

    /**
     * Only the fields are cleared; the listeners set in inject stay on the views.
     */
    public void reset(LoginRegistActivity activity) {

        activity.actionBar = null;
        activity.descView = null;
        activity.zoneNameView = null;
        activity.zoneCodeView = null;
        activity.phoneNumView = null;
        activity.passwordView = null;
        activity.agreementView = null;
        activity.regButton = null;
        activity.resetPwView = null;


    }

}
