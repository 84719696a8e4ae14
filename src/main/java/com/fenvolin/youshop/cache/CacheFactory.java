/*
 * Creates and shares one ImageCache per module name, sizing each cache's two storage levels from a
 * table of per-module byte limits. getCache is the entry point: on first use of a name it builds
 * the cache, asks getSizeLimit for levels 1 and 2, and stores it in a concurrent map. Later calls
 * return the same instance. clearMemoryCache walks a snapshot of every registered cache and calls
 * clear on each.
 */
package com.fenvolin.youshop.cache;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存工厂
 */
public class CacheFactory {
	
	private static final ILogger logger = LoggerFactory.getLogger("cache");
	/**
	 * Keys have the form "cache.<module>.size.level<n>" and values are byte limits; the map is
	 * written only in the static block and read afterwards.
	 */
	private static final Map<String,Long> sizeLimits = new HashMap<String, Long>();
	private static Map<String,ImageCache> imageCaches = new ConcurrentHashMap<String,ImageCache>();
	
	static{
		//各模块缓存的size,key=cache.模块名.size.level(缓存的级别，目前应用级别为1，sdcard级别为2)
		//note: 尽量可能的为可扩展性作考虑,如有新模块且需单独设置缓存,请仿照以下注册到此sizeLimits集合中
		sizeLimits.put("cache.advertise.size.level1", 2*1024*1024L);
		sizeLimits.put("cache.advertise.size.level2", 10*1024*1024L);
		sizeLimits.put("cache.picwall.size.level1", 10*1024*1024L);
		sizeLimits.put("cache.picwall.size.level2", 20*1024*1024L);
		sizeLimits.put("cache.shopsnap.size.level1", 3*1024*1024L);
		sizeLimits.put("cache.shopsnap.size.level2", 6*1024*1024L);
		sizeLimits.put("cache.babydetail.size.level1", 4*1024*1024L);
		// A limit of 0 turns that level off, because ImageCache.isLevelEnabled only accepts sizes
		// above zero.
		sizeLimits.put("cache.babydetail.size.level2", 0L);
		sizeLimits.put("cache.babysnap.size.level1", 5*1024*1024L);
		sizeLimits.put("cache.babysnap.size.level2", 10*1024*1024L);
		sizeLimits.put("cache.favorite.size.level1", 5*1024*1024L);
		sizeLimits.put("cache.favorite.size.level2", 10*1024*1024L);
		sizeLimits.put("cache.themeimg.size.level1", 3*1024*1024L);
		sizeLimits.put("cache.themeimg.size.level2", 10*1024*1024L);
		sizeLimits.put("cache.constants.size.level1", 5*1024*1024L);
		sizeLimits.put("cache.constants.size.level2", 10*1024*1024L);
        sizeLimits.put("cache.processbitmap.size.level1", 4*1024*1024L);
        sizeLimits.put("cache.processbitmap.size.level2", 10*1024*1024L);
	}
	
	/**
	 * 每个模块的缓存size,如未取到,使用level默认size
	 */
	public static long getSizeLimit(String name, int level){
		// Example: ("picwall", 1) looks up "cache.picwall.size.level1" and gets 10 MiB; an
		// unregistered name such as ("foo", 2) falls back to 2 MiB.
		return lookupSizeLimit(name, ".size.level" + level,2 * 1024 * 1024L);
	}
	
	private static long lookupSizeLimit(String name, String suffix,long levelDefaultSize){
		long limit;
		String key = "cache." + name + suffix;
		Long value = sizeLimits.get(key);
		if ( value != null ) {
			limit = value;
		} else {
			limit = levelDefaultSize;
		}
		return limit;
	}
	
	/**
	 * 图片缓存
	 */
	public synchronized static ImageCache getCache(String name) {
		// The method is synchronized so two threads asking for a new name cannot each build a
		// separate ImageCache and overwrite one another's entry.
		ImageCache cache = imageCaches.get(name);
		if (cache == null) {
			cache = new ImageCache(name);
			// The loop covers levels 1 and 2 only, which are the two levels ImageCache maps to
			// storage.
			for(int i=1;i<3;i++){
				cache.setLevelMaxSize(getSizeLimit(name, i), i);
			}
			imageCaches.put(name, cache);
		}
		return cache;
	}
	
	public static void clearMemoryCache(){
		ImageCache[] caches = listCaches();
		for(int i=0;i<caches.length;i++){
			caches[i].clear();
		}
		logger.verbose("has clear the memory cache");
	}
	
	/**
	 * Copying into an array first means the clear loop works on a fixed snapshot even if new
	 * caches are registered meanwhile.
	 */
	private static ImageCache[] listCaches(){
		List<ImageCache> list = new ArrayList<ImageCache>();
		for(ImageCache c : imageCaches.values()){
			list.add(c);
		}
		return list.toArray(new ImageCache[list.size()]);
	}

}
