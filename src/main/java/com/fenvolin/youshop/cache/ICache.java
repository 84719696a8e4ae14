/*
 * Generic key/value cache contract with an adjustable maximum size.
 */
package com.fenvolin.youshop.cache;

/**
 * 缓存接口
 */
public interface ICache<K, V> {

	public V get(K key);
	
	public V put(K key, V value);
	
	public void setMaxSize(long size);

	public long getMaxSize();

}
