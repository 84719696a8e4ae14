/*
 * Two-level image cache for one module name. Level 1 is an LRU disk cache in the app's cache
 * directory and level 2 is a file cache under the external storage directory. A level counts as
 * enabled only while its maximum size is above zero. Reads go through getWithFallback, which
 * checks level 1 first and then level 2, copying a level-2 hit into level 1. Writes only go to
 * level 1.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.util.AppUtil;

import java.io.File;

/**
 * 图片缓存
 */
public class ImageCache extends AbstractCache<String,CacheImgObj> {
	
	private static final ILogger logger = LoggerFactory.getLogger("cache");
	public static final String CACHE_DIR = "geili" + File.separator + "cache";
	
	/**
	 * Both level stores are created once in the constructor; CacheFactory then sets their limits
	 * through setLevelMaxSize.
	 */
	private ICache<String,CacheImgObj> lruDiskCache;//应用级别磁盘缓存
	private ICache<String,CacheImgObj> fileCache;//sdcard级别磁盘缓存
	
	public ImageCache(String name){
		// The 2 MiB passed here is the base class limit, separate from the two level stores' own
		// limits.
		super(name,2 * 1024 * 1024L);
		lruDiskCache = new ImageLRUDiskCache(getAppCacheDir(),name);
		fileCache = new SdcardImgFileCache(getSdcardCacheDir(), name);
	}
	
	/**
	 * 取某一级别的缓存
	 * @param level 级别
	 * @return 缓存接口
	 */
	private ICache<String,CacheImgObj> getLevelCache(int level){
		// Levels other than 1 and 2 map to null, which makes getLevelMaxSize return 0 and
		// isLevelEnabled false.
		ICache<String,CacheImgObj> levelCache = null;
		switch(level){
		case 1:
			levelCache = lruDiskCache;
			break;
		case 2:
			levelCache = fileCache;
			break;
		default:
			break;
		}
		return levelCache;
	}
	
	/**
	 * 缓存路径
	 * @return 应用cache路径name
	 */
	public static String getAppCacheDir(){
		Context context = AppUtil.getAppContext();
		String name = context.getCacheDir().getAbsolutePath();
		return name;
	}
	
	/**
	 * sdcard上的缓存路径
	 * @return sdcard的全路径,如:/sdcard/geili/cache
	 */
	public static String getSdcardCacheDir(){
		// Returns null when external storage is not mounted, and that null is passed to the
		// level-2 cache.
		String sdcard = CacheUtil.getSdcardPath();
		if(sdcard != null){
			StringBuilder sb = new StringBuilder(sdcard);
			sb.append(File.separator);
			sb.append(CACHE_DIR);
			return sb.toString();
		}
		return sdcard;
	}
	
	/**
	 * 缓存是否开关
	 */
	private boolean isCacheEnabled(){
		return true;
	}
	
	/**
	 * 从应用缓存中取
	 */
	public CacheImgObj getFromLruCache(String key) {
		// A disabled level or a null key returns null without touching storage.
		if (key != null && isLevelEnabled(1)) {
			long time = System.currentTimeMillis();
			CacheImgObj value =  lruDiskCache.get(key);
			if (value != null)
				logger.verbose("obtain object from cache2，time:"+(System.currentTimeMillis()-time));
			return value;
		}
		return null;
	}
	
	/**
	 * 存到应用缓存中
	 */
	public synchronized CacheImgObj putToLruCache(String key,CacheImgObj value) {
		
		if(key != null || value != null){
			if(isLevelEnabled(1)){
				lruDiskCache.put(key,value);
			}
		}
		return value;
	}

	@Override
	public CacheImgObj get(String key) {
		return getWithFallback(key);
	}

	@Override
	public CacheImgObj put(String key, CacheImgObj value) {
		return putToLruCache(key, value);
	}
	
	/**
	 * 设置某一级缓存的最大值
	 */
	public void setLevelMaxSize(long size,int level){
		// Unknown levels are ignored silently.
		ICache<String,CacheImgObj> tmp = getLevelCache(level);
		if(tmp != null){
			tmp.setMaxSize(size);
		}
	}
	
	/**
	 * 某一级缓存是否开启
	 */
	public boolean isLevelEnabled(int level){
		// Example: a module registered with a level-2 limit of 0 never reads level 2.
		long size = getLevelMaxSize(level);
		if(size > 0L){
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * 某一级缓存的最大值
	 */
	public long getLevelMaxSize(int level){
		ICache<String,CacheImgObj> tmp = getLevelCache(level);
		if(tmp != null){
			return tmp.getMaxSize();
		} else {
			return 0L;
		}
	}
	
	/**
	 * 从sdcard缓存中取
	 */
	public CacheImgObj getFromSdcardCache(String key) {
		if (key != null && isLevelEnabled(2)) {
			long time = System.currentTimeMillis();
			CacheImgObj value =  fileCache.get(key);
			if (value != null)
				logger.verbose("obtain object from cache3，time:"+(System.currentTimeMillis()-time));
			return value;
		}
		return null;
	}

	/**
	 * 先从应用缓存中取,未取到再从sdcard缓存中取,如有值,存回应用缓存
	 */
	public CacheImgObj getWithFallback(String key) {
		// A level-2 hit is copied into level 1 only if it holds a bitmap and level 1 is enabled,
		// so the next read is served from level 1.
		CacheImgObj value = getFromLruCache(key);
		if (value == null) {
			value = getFromSdcardCache(key);
			if (value != null) {
				if (isCacheEnabled() && isLevelEnabled(1) && value.getBitmap() != null) {
					lruDiskCache.put(key,value);
				}
			}
		}
		return value;
	}

	public void clear() {
		
	}

}
