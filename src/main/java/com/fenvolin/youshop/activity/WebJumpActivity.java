/*
 * Receives a URL intent and turns the part after the scheme into a JumpEntity. JumpExcute then
 * opens the matching page. The activity finishes at once whether or not parsing worked.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.youshop.jump.JumpEntity;
import com.fenvolin.youshop.jump.JumpExcute;
import com.fenvolin.youshop.util.AppUtil;

/**
 * 页面跳转
 */
public class WebJumpActivity extends Activity {
	
	private JumpEntity parseJumpEntity(String url) {
		JumpEntity jumpEntity = null;
		try {
			if (url != null) {
				String arryStr = "://";
				int index = url.indexOf(arryStr);
				if (index >= 0) {
					int startIndex = index + arryStr.length();
					String param = url.substring(startIndex);
					if (param.startsWith("?")) {
						int length = "?".length();
						param = param.substring(length);
					}
					jumpEntity = AppUtil.parseJumpEntity(param, 2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jumpEntity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			String url = intent.getDataString();
			JumpEntity jumpEntity = parseJumpEntity(url);
			if (jumpEntity != null) {
				JumpExcute.startJump(jumpEntity, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		finish();
	}
}
