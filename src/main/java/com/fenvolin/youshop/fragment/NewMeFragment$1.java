/*
 * Click handler for the profile header in NewMeFragment. It opens MeInfoActivity from the
 * fragment's host activity, then records a click event through LoggerFactory.
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.view.View;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.MeInfoActivity;
import com.fenvolin.youshop.log.LoggerFactory;

class NewMeFragment$1 implements View.OnClickListener {
    final NewMeFragment fragment;

    NewMeFragment$1(NewMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), MeInfoActivity.class);
        fragment.getActivity().startActivity(intent);
        LoggerFactory.logEvent(R.string.event_click_person_info);
    }
}
