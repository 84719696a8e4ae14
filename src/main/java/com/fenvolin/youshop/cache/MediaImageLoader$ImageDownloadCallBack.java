package com.fenvolin.youshop.cache;

import android.graphics.drawable.Drawable;

/**
 * Gets an image that MediaImageLoader loaded in the background, on the main thread.
 */
public interface MediaImageLoader$ImageDownloadCallBack {

	public void onImageLoaded(Object key, Drawable drawable);
}
