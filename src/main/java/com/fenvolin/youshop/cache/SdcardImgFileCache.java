package com.fenvolin.youshop.cache;

/**
 * The image cache on the sdcard (level 2): the same files as the app-level cache, in the sdcard
 * directory, used only while the card is mounted.
 */
public class SdcardImgFileCache extends ImageLRUDiskCache {

	public SdcardImgFileCache(String cacheDir, String name) {
		super(cacheDir, name);
	}

	@Override
	protected boolean isEnabled() {
		return CacheUtil.isSdcardMounted();
	}
}
