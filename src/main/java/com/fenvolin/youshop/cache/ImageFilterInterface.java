/*
 * Transforms a downloaded bitmap before it is wrapped and cached.
 */
package com.fenvolin.youshop.cache;

import android.graphics.Bitmap;

public interface ImageFilterInterface {
	public Bitmap applyFilter(Bitmap src);
}
