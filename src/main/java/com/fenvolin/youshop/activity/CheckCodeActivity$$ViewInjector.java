/*
 * Binds the activity's views from its layout by resource id and attaches debounced click handlers
 * to two of them. inject stores each found view in the matching field of the target. The send-code
 * button starts the countdown and the commit button submits the entered code. reset clears the
 * same six fields.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.widget.TextButton;
import com.fenvolin.youshop.R;

public class CheckCodeActivity$$ViewInjector implements butterknife.ButterKnife.Injector<CheckCodeActivity>
{
  /**
   * findRequiredView is handed a description string for each view, and the casts assume the layout
   * declares each id with the matching widget type.
   */
  public void inject(Finder finder, final CheckCodeActivity target, Object source)
  {
    target.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'"));
    target.codePhoneView = ((TextView)finder.findRequiredView(source, R.id.code_phone_view, "field 'mCodePhoneView'"));
    target.checkCodeView = ((EditText)finder.findRequiredView(source, R.id.check_code_view, "field 'mCheckCodeView'"));
    // The view is kept in a local so one lookup both fills the field and gets the click listener.
    View sendCodeView = finder.findRequiredView(source, R.id.btn_send_code, "field 'mBtnSendCode' and method 'toSendCodeAgain'");
    target.sendCodeView = ((TextView)sendCodeView);
    sendCodeView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          // The anonymous listener captures the final target, so a click calls back into this
          // activity instance.
          target.startCountdown();
        }
      });
    View commitView = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'toSubmit'");
    target.commitButton = ((TextButton)commitView);
    commitView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View view)
        {
          // Despite its name, this call submits the typed code for registration or reset
          // verification.
          target.showExitDialog();
        }
      });
    target.timerView = ((TextView)finder.findRequiredView(source, R.id.timer_view, "field 'mTimerView'"));
  }
  
  /**
   * Nulls exactly the fields set by inject; the click listeners stay on the views themselves.
   */
  public void reset(CheckCodeActivity target)
  {
    target.toolbar = null;
    target.codePhoneView = null;
    target.checkCodeView = null;
    target.sendCodeView = null;
    target.commitButton = null;
    target.timerView = null;
  }
}
