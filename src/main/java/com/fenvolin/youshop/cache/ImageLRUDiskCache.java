/*
 * Persists CacheImgObj entries as a second-level cache in an LruDiskCache under cacheDir/name,
 * with a 2 MB size given to the superclass. The disk cache is opened lazily on the first get or
 * put. waitForDiskCache either opens it inline or blocks on a shared lock until another opener
 * finishes, and initDiskCache publishes the result under that lock and wakes the waiters. Each
 * entry is stored as an "ntype" marker, one level byte, then the compressed bitmap. Entries
 * without the marker are read with level 0.
 */
package com.fenvolin.youshop.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLRUDiskCache extends AbstractCache<String, CacheImgObj>{

	protected static final ILogger logger = LoggerFactory.getLogger("cache");
	private static final byte[] TYPE_HEADER = "ntype".getBytes();
	protected String cacheDir;

	private LruDiskCache diskCache;
	private boolean initialized = false;
	private boolean initializing = false;
	private boolean disabled = false;
	/**
	 * Guards initialized, initializing and diskCache, and is the monitor that waiters block on.
	 */
	private final Object lock = new Object();

	public ImageLRUDiskCache(String cacheDir, String name) {
		super(name, 1024 * 1024 * 2);
		this.cacheDir = cacheDir;
	}

	/**
	 * Returns whether the cache is ready. With wait true, the first caller opens it on its own
	 * thread and later callers block until notified. With wait false the open runs on a new thread
	 * and false is returned at once. An empty path leaves it uninitialized, so every call returns
	 * false.
	 */
	private boolean waitForDiskCache(boolean wait) {
		synchronized (lock) {
			if (disabled)
				return false;

			if (!initialized) {
				if (isEnabled()) {
					if (!initializing) {
						final String path = getFilePath();
						if (!TextUtils.isEmpty(path)) {
							initializing = true;
							if (wait) {
								initDiskCache(path);
							} else {
								new Thread(new Runnable() {
									@Override
									public void run() {
										initDiskCache(path);
									}
								}).start();
							}
						}
					} else if (wait) {
						try {
							// wait releases the lock so initDiskCache can enter its block. After
							// one wake-up the current initialized value is returned, which is
							// false if the open failed.
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return initialized;
		}
	}

	final void initDiskCache(String path) {
		LruDiskCache newCache = null;
		try {
			long start = System.currentTimeMillis();
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			// One value per entry, written and read at index 0.
			newCache = LruDiskCache.open(file, 1, 1, getMaxSize());
			logger.debug("image cache init，cache name：" + getName() + " "
					+ file.getParent() + " time: "
					+ (System.currentTimeMillis() - start));
		} catch (Exception e) {
			logger.error("init disk cache error", e);
		}
		// Publishing under the lock keeps waiters from seeing initialized true before diskCache is
		// set. Clearing initializing after a failed open lets a later call try again.
		synchronized (lock) {
			if (newCache != null) {
				initialized = true;
				diskCache = newCache;
			} else {
				initialized = false;
			}
			initializing = false;
			lock.notifyAll();
		}
	}

	@Override
	public CacheImgObj get(String key) {
		CacheImgObj bitmap = null;
		if (isEnabled()) {
			LruDiskCache cache;
			synchronized (lock) {
				// Called while already holding lock. The monitor is reentrant, and wait inside
				// releases it fully.
				if (!waitForDiskCache(true))
					return bitmap;
				cache = diskCache;
			}
			if (cache != null) {
				InputStream in = null;
				try {
					LruDiskCache.Snapshot s = cache.get(key);
					if (s != null) {
						in = s.getInputStream(0);
						if (in == null) {
							return bitmap;
						}
					} else {
						return bitmap;
					}
					// 包装以支持 mark/reset
					in = new BufferedInputStream(in);
					// 判断是否带有图片等级标识
					in.mark(TYPE_HEADER.length);
					boolean ntype = true;
					for (int i = 0; i < TYPE_HEADER.length; i++) {
						if (in.read() != TYPE_HEADER[i]) {
							ntype = false;
							in.reset();
							break;
						}
					}
					// The level is a single byte, from 0 to 255.
					int level = ntype ? in.read() : 0;
					Bitmap b = CacheUtil.decodeStream(in);
					bitmap =new CacheImgObj(b, level);
				} catch (IOException e) {
					logger.error("getBitmapFromDiskCache error", e);
				}catch (OutOfMemoryError e) {
					CacheFactory.clearMemoryCache();
					System.gc();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							// ignore exception
						}
					}
				}

			}
		}
		return bitmap;
	}

	@Override
	public CacheImgObj put(String key, CacheImgObj value) {
		CacheImgObj ret = null;

		if (isEnabled() && value.getBitmap() != null && !TextUtils.isEmpty(key)) {
			LruDiskCache cache;
			synchronized (lock) {
				if (!waitForDiskCache(true))
					return ret;
				cache = diskCache;
			}
			if (cache == null) {
				return ret;
			}

			OutputStream out = null;
			try {
				LruDiskCache.Editor diskEditor = cache.edit(key);
				final Bitmap bitmap = value.getBitmap();
				if (bitmap != null && diskEditor != null) {
					out = diskEditor.newOutputStream(0);
					// 保存标识符
					out.write(TYPE_HEADER);
					// 保存等级
					out.write(value.getLevel());
					// 保存bitmap
					bitmap.compress(bitmap.hasAlpha()?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG, 70, out);
					diskEditor.commit();
					out.close();
				}
				logger.debug("has put the image to level2");
				ret = value;
			} catch (IOException e) {
				logger.error("addBitmapToCache error", e);
			} catch (Exception e) {
				logger.error("addBitmapToCache error", e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						//ignore exception
					}
				}
			}
		}
		return ret;
	}

	public String getFilePath() {
		if (TextUtils.isEmpty(cacheDir)) {
			cacheDir = getDefaultDir();
		}
		// For example, cacheDir "/data/cache" and name "img" give "/data/cache/img". With no
		// directory the path is null and the cache never opens.
		return TextUtils.isEmpty(cacheDir) ? null : cacheDir + File.separator + getName();
	}

	protected String getDefaultDir() {
		return cacheDir;
	}

	protected boolean isEnabled() {
		return true;
	}
}
