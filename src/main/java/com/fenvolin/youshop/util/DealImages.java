/*
 * Center-crops images to a target aspect ratio given as height divided by width, either on a
 * Bitmap or on a BitmapDrawable whose bitmap is cropped and rewrapped. Both methods compare the
 * width-to-height ratio with 1/num, trim the longer side evenly from both ends, and fall back to
 * the uncropped source if Bitmap.createBitmap throws an Error.
 */
package com.fenvolin.youshop.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class DealImages {

	public Bitmap cropBitmap(Bitmap bitmap, Double num){
		double bWidth=bitmap.getWidth();
		double bHeight=bitmap.getHeight();
		// DecimalFormat("0") rounds to a whole-number string, half-even by default, which parseInt
		// turns into pixels.
		int sWidth=Integer.parseInt(new DecimalFormat("0").format(bWidth));
		int sHeight=Integer.parseInt(new DecimalFormat("0").format(bHeight));
		
		// num is unboxed in 1/num, so a null num throws NullPointerException; too wide: a 400x200
		// bitmap with num 1.0 gives 2 > 1, so width becomes 200 and the crop starts at x = 100.
		if(bWidth/bHeight>1/num){
			sWidth=Integer.parseInt(new DecimalFormat("0").format(bHeight/num));
			try {
				bitmap= Bitmap.createBitmap(bitmap,Integer.parseInt(new DecimalFormat("0").format((bWidth-sWidth)/2)),0,sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				// bitmap still refers to the source here, so the image comes back uncropped; any
				// other Error is swallowed with the same result.
				return bitmap;
			} catch (Error e) {
			}
		}else if(bWidth/bHeight<1/num){
			// Too tall: a 200x400 bitmap with num 1.0 keeps width 200, takes height 200 and starts
			// at y = 100.
			sHeight=Integer.parseInt(new DecimalFormat("0").format(bWidth*num));
			try {
				bitmap=Bitmap.createBitmap(bitmap,0,Integer.parseInt(new DecimalFormat("0").format((bHeight-sHeight)/2)),sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				return bitmap;
			} catch (Error e) {
			}
		}else{
			try {
				// Ratios already match, so the whole bitmap is copied.
				bitmap=Bitmap.createBitmap(bitmap,0,0,sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				return bitmap;
			} catch (Error e) {
			}
		}
		return bitmap;
	}
	
	public Drawable cropDrawable(Drawable drawable, Double num){
		// Throws ClassCastException for any Drawable that isn't a BitmapDrawable.
		BitmapDrawable bitmapDrawable=(BitmapDrawable) drawable;
		Bitmap bitmap=bitmapDrawable.getBitmap();
		double bWidth=bitmap.getWidth();
		double bHeight=bitmap.getHeight();
		int sWidth=Integer.parseInt(new DecimalFormat("0").format(bWidth));
		int sHeight=Integer.parseInt(new DecimalFormat("0").format(bHeight));
		
		if(bWidth/bHeight>1/num){
			sWidth=Integer.parseInt(new DecimalFormat("0").format(bHeight/num));
			try {
				bitmap= Bitmap.createBitmap(bitmap,Integer.parseInt(new DecimalFormat("0").format((bWidth-sWidth)/2)),0,sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				return new BitmapDrawable(bitmap);
			} catch (Error e) {
			}
		}else if(bWidth/bHeight<1/num){
			sHeight=Integer.parseInt(new DecimalFormat("0").format(bWidth*num));
			try {
				bitmap=Bitmap.createBitmap(bitmap,0,Integer.parseInt(new DecimalFormat("0").format((bHeight-sHeight)/2)),sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				return new BitmapDrawable(bitmap);
			} catch (Error e) {
			}
		}else{
			try {
				bitmap=Bitmap.createBitmap(bitmap,0,0,sWidth,sHeight);
			} catch (java.lang.OutOfMemoryError e) {
				return new BitmapDrawable(bitmap);
			} catch (Error e) {
			}
		}
		return new BitmapDrawable(bitmap);
	}

}
