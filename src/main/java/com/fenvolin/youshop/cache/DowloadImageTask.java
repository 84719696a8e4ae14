/*
 * Image download task that tries the module's ImageCache first and only downloads when no usable
 * cached bitmap exists. Concurrent requests for the same URL are merged: the first task registers
 * itself in runningTasks, and later tasks add their listener and cache name to its pendingTasks
 * and return without running. When the download finishes, done() unregisters the URL, notifies the
 * first listener and every pending one, and stores the bitmap in each distinct module cache.
 * Success callbacks are posted to the main handler.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolin.youshop.cache.ImgDownloadHelper.ImgDownloadListener;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * 图片下载任务
 */
public class DowloadImageTask extends InterruptExceuteTask<CacheImgObj> {

	static final ILogger logger2 = LoggerFactory.getLogger("cache");
	/**
	 * Maps image URL to the task currently downloading it; weak references let a finished task be
	 * collected even if its entry is never removed. All access goes through lock.
	 */
	private static final Map<String,WeakReference<DowloadImageTask>> runningTasks = new HashMap<String,WeakReference<DowloadImageTask>>(4);

	private static final Object lock = new Object();

	/**
	 * One waiting request: url holds the cache name passed as key, which is later given to
	 * CacheFactory.getCache, not the image address.
	 */
	class TaskInfo {
		TaskInfo(DowloadImageTask task) {
			this.task = task;
		}

		String url;
		ImgDownloadListener listener;
		final DowloadImageTask task;
	}

	/**
	 * Requests merged into this task by later run() calls; created lazily and appended under lock.
	 */
	private List<TaskInfo> pendingTasks;

	private TaskInfo taskInfo;

	private String imageUrl;

	/**
	 * Set when run() answered from cache or handed off to another task, so done() must not notify
	 * a second time.
	 */
	private boolean handled = false;

	public DowloadImageTask(Context context, String key, String imageUrl,ImgDownloadListener listener, ImageDownloadCallable callable) {

		super(context, key, CacheUtil.buildCacheKey(context, imageUrl),callable); 
		this.imageUrl = imageUrl;
		this.taskInfo = new TaskInfo(this);
		this.taskInfo.url = key;
		this.taskInfo.listener = listener;
		handled = false;
	}
	
	/**
	 * Posting to the main handler runs the listener on that thread. If it runs out of memory,
	 * every image cache is cleared so later loads have room.
	 */
	private static void notifyListener(final String url, final Bitmap bitmap, final ImgDownloadListener listener,final boolean fromCache) {
		ImgDownloadHelper.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onLoadFinished(url, bitmap, fromCache);	
				} catch (OutOfMemoryError e) {
					// Running out of memory in the listener: gc, then
					// clear every image cache.
					System.gc();
					CacheFactory.clearMemoryCache();
					logger2.severe("Warning! out of memory");
				} catch (Exception e) {
					logger2.error("image listener failed", e);
				}
			}
		});
	}
	
	@Override
	public int getTaskType() {
		return 1;
	}

	@Override
	protected void done() {
		TaskInfo taskInfo = this.taskInfo;
		String imageUrl = this.imageUrl;
		// A task whose taskInfo was nulled in run() belongs to another task's pending list and has
		// nothing of its own to report.
		if (handled || taskInfo == null || taskInfo.listener == null){
			return ;
		}
		final String cfgKey = imageUrl;
		CacheImgObj value = null;
		try {
			value = this.get();
		} catch (InterruptedException e) {
			logger2.severe("download image has interrupted");
		} catch (Exception e) {
		    logger2.error("can't load image from network", e);
		}
		
		// Removing the URL before reading pendingTasks means requests arriving after this point
		// start a new download instead of joining this one.
		synchronized (lock) {
			runningTasks.remove(cfgKey);
		}
		
		List<TaskInfo> pendingTasks = this.pendingTasks;
		try {
			if (value == null) {
				// Failure callbacks are called directly on the current thread, unlike success,
				// which goes through notifyListener.
				taskInfo.listener.onLoadFailed(cfgKey);
				if (pendingTasks != null)
					for (TaskInfo taskInfo2 : pendingTasks) {
						taskInfo2.listener.onLoadFailed(cfgKey);
					}
				return;
			} else {
				if (value.getBitmap() != null) {
					notifyListener(imageUrl,value.getBitmap(),taskInfo.listener,false);
					if (pendingTasks != null) {
						for (TaskInfo taskInfo2 : pendingTasks) {
							notifyListener(imageUrl,value.getBitmap(),taskInfo2.listener,false);
						}
					}
				}
			}

			//收集需要存储到缓存的信息
			Set<String> names = new HashSet<String>(3);
			// Using a set stores the bitmap only once per cache name when several requests share a
			// module.
			names.add(taskInfo.url);
			if (pendingTasks != null) {
				for (TaskInfo taskInfo2 : pendingTasks) {
					names.add(taskInfo2.url);
				}
			}
			
			//存缓存
			ImageCache cache = null;
			for (String name : names) {
				cache = CacheFactory.getCache(name);
				if (cache != null && value.getBitmap() != null) {
					// The entry is keyed by the MD5 of the image URL, the same key run() uses when
					// it looks the image up.
					cache.putToLruCache(CacheUtil.md5(cfgKey), value);
				}
			}

		} catch (CancellationException e) {
		    logger2.severe("download image from network has canced");
		} catch (Exception e) {
		    logger2.error("can't load image from network", e);
		}
	}

	@Override
	public void run() {

		TaskInfo taskInfo = this.taskInfo;
		String imageUrl = this.imageUrl;
		if (taskInfo != null && taskInfo.listener != null) {
			final String cfgKey = imageUrl;
			ImageCache cache = CacheFactory.getCache(taskInfo.url);
			if (cache != null) {
				// The lookup tries the level-1 cache and then the level-2 cache.
				CacheImgObj bCacheObj = cache.getWithFallback(CacheUtil.md5(cfgKey));
				boolean networkOff = AppUtil.isNetworkUnavailable();
				// With the network down, only a cached object of base level 0 is accepted;
				// otherwise any cached bitmap is used.
				if (bCacheObj != null && taskInfo.listener != null && 
						bCacheObj.getBitmap() != null && (!networkOff || bCacheObj.isBaseLevel())) {
					notifyListener(imageUrl,bCacheObj.getBitmap(),taskInfo.listener,true);
					handled = true;
					logger2.debug("IMAGE DOWNLOAD fromCache:("+cfgKey+")");
					return;
				}
			}

			DowloadImageTask task = null;
			List<TaskInfo> pendingTasks = null;
			synchronized (lock) {		
				WeakReference<DowloadImageTask> ref = runningTasks.get(cfgKey);
				if (ref != null) {
					task = ref.get();
				}
				// Another live task already fetches this URL, so this request joins its pending
				// list instead of downloading a second time.
				if (task != null) {
					this.taskInfo = null;
					if (task.pendingTasks == null)
						task.pendingTasks = pendingTasks = new ArrayList<TaskInfo>(2);
					else
						pendingTasks = task.pendingTasks;
					pendingTasks.add(taskInfo);
					logger2.debug("IMAGE DOWNLOAD hasTask:("+cfgKey+"),taskCount:"+pendingTasks.size());
					handled = true;
					return;
				}
				// No live task was found, so this task becomes the downloader for the URL before
				// releasing the lock.
				runningTasks.put(cfgKey, new WeakReference<DowloadImageTask>(this));
			}
		}

		// Reached when the image must be downloaded, and also when there is no listener; that case
		// skips the cache and the duplicate check.
		super.run();
	}

}
