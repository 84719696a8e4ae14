/*
 * Pairs a decoded Bitmap with the cache level it is tagged with.
 */
package com.fenvolin.youshop.cache;

import android.graphics.Bitmap;

/**
 * 图片缓存包装类
 */
public class CacheImgObj implements ICacheable {

	private Bitmap bitmap;
	private int level;

	public CacheImgObj(Bitmap bitmap,int level){
		this.bitmap = bitmap;
		this.level = level;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	/**
	 * A level of 0 lets DowloadImageTask serve this image from cache even when the network is
	 * unavailable.
	 */
	public boolean isBaseLevel(){
		return level == 0;
	}

	public int getLevel() {

		return this.level;
	}
	
	

}
