/*
 * Base for the app's fragments. It owns a Handler that feeds request replies into the overridable
 * onRequestError, onRequestSuccess and onReceivePath hooks, plus a share listener. Every non-empty
 * path received is remembered as lastPath, and startActivity and startActivityForResult attach it
 * to outgoing intents under "lastPath".
 */
package com.fenvolin.youshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.request.ResponseError;
import com.tencent.tauth.IUiListener;

public class BaseFragment extends Fragment {

	protected static final ILogger logger = LoggerFactory
            .getLogger("geili");

	private boolean loadPending = false;
	private String lastPath = "";

	/**
	 * Subclasses obtain messages from this handler for their requests, so the replies come back
	 * through the hooks below.
	 */
	protected Handler handler = new BaseFragment$FragmentRequestHandler(this);

	protected void onRequestError(int n, ResponseError errorMsg) {
	}

	protected void onRequestSuccess(int n, Object result) {
	}

	protected void onReceivePath(int n, String path) {
		// A null or empty path is ignored, so the previous lastPath stays.
		if (!TextUtils.isEmpty(path)) {
			setLastPath(path);
			logger.debug("receive path：" + path + " " + getClass().toString());
		}
	}

	public IUiListener shareListener = new BaseFragment$1(this);

	public void setLastPath(String lastPath) {
		this.lastPath = lastPath;
	}

	public void onLazyLoad() {

	}

	public String getLastPath() {
		return lastPath;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (loadPending)
			onLazyLoad();
	}

	@Override
	public void startActivity(Intent intent) {
		// A "lastPath" extra that the caller has already set is kept, not overwritten.
		if (intent != null && !intent.hasExtra("lastPath"))
			intent.putExtra("lastPath", getLastPath());
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (intent != null && !intent.hasExtra("lastPath"))
			intent.putExtra("lastPath", getLastPath());
		super.startActivityForResult(intent, requestCode);
	}


}
