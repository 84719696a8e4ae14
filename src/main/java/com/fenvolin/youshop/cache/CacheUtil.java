/*
 * Static helpers for the image cache. It picks a decode sample size that keeps a bitmap near
 * screen size, builds cache keys and MD5 hex digests, and finds the external storage path. Screen
 * dimensions are read from the application context on first use and kept in static fields.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.util.AppUtil;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 缓存工具类
 */
public class CacheUtil {
	
	private static final ILogger logger = LoggerFactory.getLogger("cache");
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6','7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * Zero means not yet read; calculateInSampleSize fills both fields on its first call.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	/**
	 * 计算是否需要压缩
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options){
		int inSampleSize = 1;		
		
		if (screenWidth == 0 || screenHeight == 0) {			
			Context ctx = AppUtil.getAppContext();
			DisplayMetrics dis = ctx.getResources().getDisplayMetrics();
			screenWidth = dis.widthPixels;
			screenHeight = dis.heightPixels;
		}
		
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        
        // Images that fit the screen in both dimensions keep a sample size of 1.
        if( height > screenHeight || width > screenWidth){
        	// The starting ratio uses the shorter side. For a 4000x3000 image on a 1080x1920
        	// screen it is round(3000/1920) = 2.
        	if(width > height){
        		inSampleSize = Math.round((float)height / (float)screenHeight);
        	} else {
        		inSampleSize = Math.round((float)width / (float)screenWidth);
        	}
        	
        	float allPixes = (float)width * height;
        	float targetPixes = (float)screenWidth * screenHeight * 1.2f; //允许放大两成
        	// The loop raises the size until the sampled pixel count fits within 1.2 screens.
        	// Tracing 12,000,000 pixels against 2,488,320: a size of 2 gives 3,000,000, still too
        	// many, so it settles on 3 (about 1,333,333). A starting ratio that rounds to 0
        	// divides by zero, which yields infinity, so the loop lifts it to at least 1.
        	while(allPixes / (inSampleSize * inSampleSize) > targetPixes){
        		inSampleSize++;
        	}
        }
    
        return inSampleSize;
	}
	
	public static Bitmap decodeStream(InputStream is){
	 	return BitmapFactory.decodeStream(is);
	}
	

	/**
	 * 缓存key,由context的类名和key组成
	 */
	public static String buildCacheKey(Context context, String key) {
		// The same key under two different Context classes therefore gives two separate cache
		// keys.
		StringBuilder sb = new StringBuilder();
		sb.append(context.getClass().getSimpleName()).append("_").append(key);
		return sb.toString();
	}
    
    /**
     * On any digest failure the error is logged and the input string is returned unchanged rather
     * than a hash.
     */
    public static String md5(String str) {
		String out = str;
		try {
			byte[] bit = str.getBytes();
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(bit);
			out = toHex(m.digest());
		} catch (Exception e) {
			logger.severe(e.getMessage());
		}
		return out;
	}
    
	private static String toHex(byte[] b) {
		String rs = "";
		if (b != null && b.length > 0) {
			StringBuilder sb = new StringBuilder();
			// Exactly 16 bytes are read, the length of an MD5 digest, giving a 32-character
			// lowercase hex string.
			for (int i = 0; i < 16; ++i) {
				sb.append(HEX_DIGITS[(b[i] >>> 4) & 0x0F]);
				sb.append(HEX_DIGITS[b[i] & 0x0F]);
			}
			rs = sb.toString();
		}
		return rs;
	}
	
	public static boolean isSdcardMounted(){
		String disable = Environment.MEDIA_MOUNTED;
		String state = Environment.getExternalStorageState();
		if(state.equals(disable)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when external storage is not mounted; ImageCache.getSdcardCacheDir passes that
	 * null through.
	 */
	public static String getSdcardPath(){
		String sdcard = null;
		if(isSdcardMounted()){
			File sdDir = Environment.getExternalStorageDirectory();
			sdcard = sdDir.getAbsolutePath();
		}
		return sdcard;
	}

}
