/*
 * Looks up an image in the local cache on the thread pool, then decides in done() what to do with
 * the result. A found bitmap goes to the listener through ImgDownloadHelper.notifyListener. It is
 * flagged as a springboard image when the network is unavailable and the cached object is not base
 * level. A network download through ImgDownloadHelper.startDownloadTask follows when no bitmap was
 * found, or in that springboard case.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;

import com.fenvolin.youshop.util.AppUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

class ImgDownloadHelper$FetchImgTask extends ExceuteTask<CacheImgObj> {
	private ImgDownloadHelper.ImgDownloadListener listener;
	private String cacheKey;
	private String url;

	private Context context;
	private ImageFilterInterface filter;
	private long startTime = System.currentTimeMillis();
	
	public ImgDownloadHelper$FetchImgTask(Context context, String type, String url, ImgDownloadHelper.ImgDownloadListener listener,
			int mPriority, Callable<CacheImgObj> callable, ImageFilterInterface filter) {
		// The parent gets the key built from the url, while the cacheKey field keeps the type,
		// which later becomes the type argument of startDownloadTask.
		super(type, CacheUtil.buildCacheKey(context,url), callable);
		this.listener = listener;
		this.cacheKey = type;
		this.url = url;
		this.context = context;
		this.filter = filter;
		setPriority(mPriority);
	}
	
	@Override
	public int getTaskType() {
		return 2;
	}
	
	@Override
	protected void done() {
		super.done();
		if (listener != null) {
			try {
				CacheImgObj imgCache = get();
				boolean isNetworkUnAvailable = AppUtil.isNetworkUnavailable();
				if (imgCache != null && imgCache.getBitmap() != null) {
					// Example: offline with a non-base-level cached bitmap gives true, so the
					// listener receives onLoadSuccess instead of onLoadFinished.
					boolean isSpringboardImg = (isNetworkUnAvailable && !imgCache.isBaseLevel())  ? true : false;
					ImgDownloadHelper.notifyListener(url, imgCache.getBitmap(), listener, true, isSpringboardImg);
				}
				
				// This repeats the springboard condition, so a springboard bitmap is both shown
				// and followed by a download; a null result skips notification and goes straight
				// to download.
				if(imgCache == null || imgCache.getBitmap()==null || isNetworkUnAvailable && !imgCache.isBaseLevel()){
					ImgDownloadHelper.startDownloadTask(context, cacheKey, url, listener, this.getPriority(), filter);
                }
			} catch (CancellationException e) {
				ImgDownloadHelper.logger.severe("download image from cache has canced");
			} catch (InterruptedException e) {
				ImgDownloadHelper.logger.severe("download image has interrupted");
			} catch (Exception e) {
				ImgDownloadHelper.logger.error("can't load image from network，maybe the image is too large", e);
			}
		}
	}
	
	@Override
	public void run() {
		super.run();
	}
}
