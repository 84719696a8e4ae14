/*
 * Listens for the result of a Tencent share that uses the fragment's shareListener, showing a
 * short success toast on completion and a failure toast on error, and doing nothing when the user
 * cancels.
 */
package com.fenvolin.youshop.fragment;

import android.widget.Toast;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.AppUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class BaseFragment$1 implements IUiListener {
   final BaseFragment fragment;

   BaseFragment$1(BaseFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onComplete(Object o) {
      Toast.makeText(this.fragment.getActivity(), AppUtil.getString2(R.string.share_succeed), Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onError(UiError uiError) {
      Toast.makeText(this.fragment.getActivity(), AppUtil.getString2(R.string.share_failed), Toast.LENGTH_SHORT).show();
   }
}
