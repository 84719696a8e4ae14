/*
 * Shows or delivers images by first submitting a cache lookup task and, when that misses, a
 * download task, with callbacks posted to the main thread. displayImage stores a TagInfo on the
 * view so that late callbacks for a url the view no longer wants are ignored, and a fully loaded
 * url is not fetched again. Download priority combines the caller's value with a per-context base
 * from ImgLoadPriorManager. release drops that context's priority key and clears its tasks.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.util.concurrent.Callable;

/**
 * 下载图片的辅助类，当下载的图片在本地磁盘存在时直接返回磁盘中的图片 当本地没有时去网上下载，并且回掉返回图片
 */
public class ImgDownloadHelper {

	static final ILogger logger = LoggerFactory.getLogger("cache"); 
	/**
	 * Bound to the main looper, so every listener callback from notifyListener runs on the UI
	 * thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private static int maxPriority = 2;
	
	public static CacheImgObj loadCachedImage(String type, String url){
		CacheImgObj imgObj = null;
		long l = System.currentTimeMillis();
		ImageCache imgCache = CacheFactory.getCache(type);
		if (imgCache == null) {
			logger.severe("haven't define this image type: [" + type + "]");
			return null;
		}        

		try {
			// The entry is looked up by the md5 of the url, not by the url itself.
			imgObj = imgCache.getWithFallback(CacheUtil.md5(url));
		}catch (OutOfMemoryError e) {
			// On out-of-memory the memory cache is emptied and null is returned, which makes
			// FetchImgTask start a network download.
			CacheFactory.clearMemoryCache();
			System.gc();
			logger.severe("Warning! out of memory");
		}catch (Exception e1) {
			logger.error("obtain image from cache error", e1);
		}
		return imgObj;
	}
    
    
    /**
     * 
     * @param displayMode 显示模式
     */
    private static void displayImage(final int displayMode, final String type, final String url,
    		final View view, final int sizeType, final int defaultDrawableId,
    		final ImageFilterInterface imageFilterInterface) {
        if (view == null || view.getContext() == null) {
            return;
        }
        final Context context = view.getContext();
        TagInfo tagInfo = null;
        try {
            tagInfo = (TagInfo) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A repeat call returns early only after onLoadFinished marked the tag loaded; a
        // springboard image shown through onLoadSuccess leaves loaded false, so the same url is
        // requested again.
        if (tagInfo != null && tagInfo.loaded && url != null && url.equals(tagInfo.url)) {
            logger.debug("repeat load，needn't reload");
            return;
        }
        // The default drawable is set before loading; if decoding it runs out of memory, null is
        // set, clearing the view.
        if (defaultDrawableId > 0) {
            Drawable defaultDrawable = null;
            try {
                defaultDrawable = context.getResources()
                        .getDrawable(defaultDrawableId);
            } catch (OutOfMemoryError e) {
            }
            setDrawable(displayMode, view, defaultDrawable);
        }
        // The new tag replaces any earlier one, so callbacks for a url the view previously showed
        // fail the url check below and are dropped.
        tagInfo = new TagInfo();
        tagInfo.url = url;
        tagInfo.loaded = false;
        view.setTag(tagInfo);
        downloadImageWithPriority(context, type, url, new ImgDownloadCompleted() {
            @Override
            public void onLoadSuccess(String smallUrl, Bitmap bitmap) {
                TagInfo current = null;
                try {
                    current = (TagInfo) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (current != null && smallUrl.equalsIgnoreCase(current.url)) {
                	Bitmap targetBitmap = imageFilterInterface != null ?
							imageFilterInterface.applyFilter(bitmap) : bitmap;
                	
                    setDrawable(displayMode, view, new BitmapDrawable(
							context.getResources(), targetBitmap));
                }
            }

            @Override
            public void onLoadFinished(String bigUrl, Bitmap bitmap,
                    boolean cache) {
                TagInfo current = null;
                try {
                    current = (TagInfo) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (current != null && bigUrl.equalsIgnoreCase(current.url)) {
                	Bitmap targetBitmap = imageFilterInterface != null ?
							imageFilterInterface.applyFilter(bitmap) : bitmap;
                    setDrawable(displayMode, view, new BitmapDrawable(
							context.getResources(), targetBitmap));
                    // Only this path marks the tag loaded, which enables the early return at the
                    // top of displayImage.
                    current.loaded = true;
                }
            }
        }, sizeType, null);
    }

	public static void release(Context context) {
		ImgLoadPriorManager.removeKey(context);
        // Clears that context's tasks of type 1 through TaskManager.
        TaskManager.clearTasks(context, 1);
    }

	public static void display(String type, String url, ImageView view) {
		displayWithType(type, url, view, 0);
    }
	
	public static void displayWithType(String type, String url, ImageView view, int defaultImageId) {
		displayWithSize(type, url, view, 0, defaultImageId);
    }

	public static void displayWithSize(String type, String url, ImageView view, int sizeType, int defaultImageId) {
		// Display mode 1 makes setDrawable call setImageDrawable on the ImageView; mode 0 would
		// set the background instead.
		displayImage(1, type, url, view, sizeType, defaultImageId, null);
    }


	public static boolean downloadImage(Context context, String type, String url, ImgDownloadListener listener) {
		 return downloadImageWithPriority(context, type, url, listener, 0, null);
	}


	
	public static boolean downloadImageWithPriority(final Context context, final String type, final String url,
			ImgDownloadListener downloadListener, int priority, final ImageFilterInterface imageFilter) {
		// The result only says a lookup task was submitted, not that the image was in the cache;
		// it is false for an empty type or url, or an unknown type.
		boolean hasCache = false;
		// Every listener, including null, is wrapped so the task always has a non-null listener.
		ImgDownloadListener printTimeListener = new PrintTimeListener(downloadListener);
		if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {

			ImageCache imgCache = CacheFactory.getCache(type);
			if (imgCache == null) {
				logger.severe("haven't define this image type: [" + type + "]");
				return false;
			}
			ImgDownloadHelper$FetchImgTask ft = new ImgDownloadHelper$FetchImgTask(context, type, url, printTimeListener, priority, new Callable() {
				@Override
				public CacheImgObj call() {
					return loadImageObject();
				}

				public CacheImgObj loadImageObject() {
					return loadCachedImage(type, url);
				}
			}, imageFilter);
			ThreadPoolService.getInstance().submit(ft);
			hasCache = true;
		}
		return hasCache;
	}

	static void setDrawable(int displayMode, final View view, Drawable drawable) {
		if (displayMode == 1) {
			ImageView imageView = ((ImageView) view);
			imageView.setImageDrawable(drawable);
		} else if (displayMode == 0) {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * isFromCache is true on the only call shown, from FetchImgTask; springboard images go to
	 * onLoadSuccess and the rest to onLoadFinished.
	 */
	static void notifyListener(final String smallUrl, final Bitmap bitmap, final ImgDownloadListener listener, final boolean isFromCache, final boolean isSpringboardImg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (isSpringboardImg) {
						listener.onLoadSuccess(smallUrl, bitmap);
					}else {
						listener.onLoadFinished(smallUrl, bitmap, isFromCache);
					}
				} catch (Exception e) {
					// An exception thrown by the listener is absorbed, and memory is reclaimed in
					// case it came from a large bitmap.
					e.printStackTrace();
					System.gc();
					CacheFactory.clearMemoryCache();
				}
			}
		});
	}

	static void startDownloadTask(final Context context, final String type, final String url, final ImgDownloadListener listener, int priority, final ImageFilterInterface imageFilter) {
		final DowloadImageTask dt = new DowloadImageTask(context, type, url, listener, new ImageDownloadCallable(context, url, imageFilter));
        int currPriority = ImgLoadPriorManager.updatePriority(context);
        // Example: with two context keys recorded, updatePriority returns 20000, and a caller
        // priority of 0 gives 20000.
        int mPriority = currPriority + priority;
        dt.setPriority(mPriority);

        if (mPriority > maxPriority) {
            maxPriority = mPriority;
        }
		ThreadPoolService.getInstance().submit(dt);
	}

	public abstract static interface ImgDownloadListener {

		public abstract void onLoadFailed(String url);

		public abstract void onLoadSuccess(String url, Bitmap bitmap);

		public abstract void onLoadFinished(String url, Bitmap bitmap,
				boolean isFromCache);
	}

	/**
	 * Adapter whose success and failure callbacks do nothing, so callers only implement
	 * onLoadFinished.
	 */
	public static abstract class ImgDownloadCompleted implements ImgDownloadListener {

		@Override
		public void onLoadSuccess(String url, Bitmap bitmap) {

		}

		@Override
		public void onLoadFailed(String url) {

		}

	}

	/**
	 * 
	 * @ClassName: PrintTimeListener 
	 * @Description: 转发下载回调，并记录创建时间
	 */
	static class PrintTimeListener implements ImgDownloadListener{
		long createTime;
		ImgDownloadListener listener;

		public PrintTimeListener(ImgDownloadListener l){
			this.createTime = System.currentTimeMillis();
			this.listener = l;
		}
		
		@Override
		public void onLoadFailed(String url) {
			listener.onLoadFailed(url);
		}

		@Override
		public void onLoadSuccess(String url, Bitmap bitmap) {
			if(listener != null){
				listener.onLoadSuccess(url, bitmap);
			}
		}

		@Override
		public void onLoadFinished(String url, Bitmap bitmap, boolean isFromCache) {
			if(listener != null){
				listener.onLoadFinished(url, bitmap, isFromCache);
			}
		}
	}
    /**
     * Stored as the view tag: the url the view currently expects and whether its final image has
     * been set.
     */
    private static class TagInfo{
        public String url;
        public boolean loaded;
    }
}
