/*
 * Base class for caches keyed by K with values V: it holds a cache name and a size limit that
 * subclasses read back through getMaxSize.
 */
package com.fenvolin.youshop.cache;

public  abstract  class AbstractCache<K,V> implements ICache<K,V> {

	protected String name;
	protected long maxSize;
	protected int hitCount = 0;
	
	public AbstractCache(String name, long maxSize) {
		this.name = name;
		this.maxSize = maxSize;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public long getMaxSize() {
		return this.maxSize;
	}
	
}
