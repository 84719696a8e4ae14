package com.fenvolin.youshop.cache;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.LruCache;

import com.fenvolin.youshop.util.AppUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails of the images on the device, kept in memory by image id.
 */
public class MediaImageLoader {

	private static final int THUMBNAIL_SIZE = 256;
	private static MediaImageLoader instance;

	/** Sized in bytes: an eighth of the memory the app may use. */
	private final LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized MediaImageLoader getInstance() {
		if (instance == null) {
			instance = new MediaImageLoader();
		}
		return instance;
	}

	/**
	 * Returns the thumbnail of the image when it is in memory. Otherwise returns null, and loads
	 * it (the media store's thumbnail of imageId, else the file at path scaled down), turned by
	 * rotation degrees, for callback, which gets imageId as its key.
	 */
	public Drawable loadDrawable(final int rotation, final ContentResolver resolver, final String imageId,
			final String path, final ImageDownloadCallBack callback) {
		Bitmap cached = thumbnails.get(imageId);
		if (cached != null) {
			return new BitmapDrawable(AppUtil.getAppContext().getResources(), cached);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadThumbnail(rotation, resolver, imageId, path);
				if (bitmap == null) {
					return;
				}
				thumbnails.put(imageId, bitmap);
				AppUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(imageId, new BitmapDrawable(AppUtil.getAppContext().getResources(), bitmap));
					}
				});
			}
		});
		return null;
	}

	private Bitmap loadThumbnail(int rotation, ContentResolver resolver, String imageId, String path) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, Long.parseLong(imageId),
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null && path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
					&& options.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap != null && rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/**
	 * Gets an image that MediaImageLoader loaded in the background, on the main thread.
	 */
	public interface ImageDownloadCallBack {

		public void onImageLoaded(Object key, Drawable drawable);
	}
}
