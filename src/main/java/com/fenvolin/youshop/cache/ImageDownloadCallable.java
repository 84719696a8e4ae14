/*
 * Downloads one image over HTTP for the cache as an interruptible task. execute calls loadImage
 * with the stored url, which may append a load-level query, then fetches the response through
 * HttpExecutor, decodes it and runs the optional filter. Small responses are decoded in memory,
 * while larger ones are spooled to a temporary file in the app cache directory and decoded with
 * subsampling. Every read loop checks the inherited interrupted flag and aborts with
 * InterrupTaskException, which decodeStream catches, so a cancelled task yields null and leaves no
 * temp file behind.
 */
package com.fenvolin.youshop.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.net.HttpExecutor;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.net.IRequesterExecutor;
import com.fenvolin.youshop.net.Request;
import com.fenvolin.youshop.net.Response;
import com.fenvolin.youshop.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloadCallable extends InterruptCallable {

	private static final ILogger logger = LoggerFactory.getLogger("cache");
	private String url = null;
	private ImageFilterInterface filter;
	private Context context;

	public ImageDownloadCallable(Context context, String url, ImageFilterInterface filter) {
		this.context = context;
		this.url = url;
		this.filter = filter;
	}

	/***
	 * 写入缓存文件，若在下载过程发生中断任务InterruptCallable.interrupted将被设置true,按中断任务处理
	 *
	 * @param inputStream
	 *            输入流
	 * @param tempFile
	 *            缓存文件
	 * @return 下载成功
	 * @throws InterrupTaskException
	 *             中断异常
	 * @throws IOException
	 *             文件写入IO异常
	 */
	private boolean writeToFile(InputStream inputStream, File tempFile) throws InterrupTaskException, IOException {
		// Declared outside the try so finally can close the file even when the interruption
		// exception escapes, releasing it before decodeStream deletes it.
		FileOutputStream old = null;
		try {
			old = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8 * 1024];
			while (true) {
				int len = inputStream.read(buffer);
				if (len == -1) {
					break;
				}
				old.write(buffer, 0, len);
				// The flag is checked only after each 8 KB chunk is written, so cancellation takes
				// effect between reads, not during a blocking read.
				if (interrupted) {
					checkCancelled();
				}
			}
			return true;
		} finally {
			if (old != null) {
				try {
					old.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private byte[] readStream(long contentSize, InputStream stream) throws InterrupTaskException, IOException {
		byte[] bs;
		// A zero or negative length falls back to a 4 KB starting capacity; the buffer still grows
		// as chunks are appended, so this only sizes the first allocation.
		if (contentSize <= 0) {
			contentSize = 4 * 1024;
		}
		ByteArrayBuffer buffer = new ByteArrayBuffer((int) contentSize);
		try {
			byte[] temp = new byte[4096];
			int len = 0;
			while ((len = stream.read(temp)) != -1) {
				buffer.append(temp, 0, len);
				if (interrupted) {
					checkCancelled();
				}
			}
		} finally {
			stream.close();
		}
		bs = buffer.toByteArray();
		return bs;
	}

	private Bitmap decodeSampledFile(String tmpFile) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, which CacheUtil.calculateInSampleSize turns
		// into the sample size for the second, real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(tmpFile, options);
		options.inSampleSize = CacheUtil.calculateInSampleSize(options);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(tmpFile, options);
		return bitmap;
	}

	/**
	 * Logs and throws so the read loops unwind straight to decodeStream's catch.
	 */
	private void checkCancelled() throws InterrupTaskException {
		logger.severe("has cancel the runing task：" + url);
		throw new InterrupTaskException();
	}

	/***
	 * 根据请求的输入流解析对应的图像内容，<br />
	 * 若图像大小少于指定的缓存区大小则在内存中解析，否则写入临时文件再对文件内的图像进行适量解析<br />
	 * 若在解析图像过程发生中断任务InterruptCallable.interrupted将被设置true,按中断任务处理
	 *
	 * @param key
	 *            键值
	 * @param inputStream
	 *            请求结果的输入流
	 * @param contentSize
	 *            请求的内容的大小
	 * @return 图像
	 */
	public Bitmap decodeStream(String key, InputStream inputStream, long contentSize) {

		Bitmap bitmap = null;
		// 临时文件，任务中断时删除
		File tempFile = null;
		try {

			// The threshold is screen pixels times 4 bytes. On a 1080x1920 screen that is
			// 8,294,400, so a 3 MB response is read into memory and a 10 MB one goes to the temp
			// file. A length of 0 or less always takes the in-memory branch.
			if (contentSize <= AppUtil.getScreenHeight(AppUtil.getAppContext())
					* AppUtil.getScreenWidth(AppUtil.getAppContext()) * 4L) {
				byte[] data = readStream(contentSize, inputStream);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			} else {
				// The file is named by the MD5 of the key, which fetchBitmap passes as the request
				// URL.
				tempFile = new File(AppUtil.getAppContext().getCacheDir(), CacheUtil.md5(key));
				writeToFile(inputStream, tempFile);
				if (tempFile.exists()) {
					bitmap = decodeSampledFile(tempFile.getAbsolutePath());
					tempFile.delete();
				}else{
					logger.severe("decode bitmap from temp file error");
				}
				logger.debug("decode bitmap from temp file");
			}

		} catch (InterrupTaskException e) {
			// Cancellation returns null; only the file branch has anything to clean up.
			logger.severe("task is canceled，task url：[" + url + "]");
			if (tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
		} catch (Exception e) {
			logger.error("decode bitmap from network error", e);
			bitmap = null;
		}
		return bitmap;
	}

	protected CacheImgObj downloadImage() {
		return loadImage(url);
	}

	public CacheImgObj loadImage(String urlStr) {
		// Stays 0 unless a load-level query is actually applied, and is stored with the image.
		int level = 0;

		long start = System.currentTimeMillis();
		// 加载图片
		String httpQuery = null;
		final int loadLevel = HttpUtil.getImageLoadLevel();
		if (loadLevel != 0 && AppUtil.isEnabled()) {
			httpQuery = AppUtil.getCachedValue(loadLevel);
			if (!TextUtils.isEmpty(httpQuery)) {
				level = loadLevel;
				// The query is appended once, e.g. "a/b.jpg" becomes "a/b.jpg?w=200" and
				// "a/b.jpg?x=1" becomes "a/b.jpg?x=1&w=200".
				if (urlStr.indexOf(httpQuery) == -1) {
					
					if(urlStr.indexOf('?') == -1){
						urlStr += "?";
					}else{
						urlStr += "&";
					}
					urlStr += httpQuery;
				}
			}
		}
		try {
			Bitmap bitmap = fetchBitmap(urlStr);
			// Fetches that take longer than one second are logged with their duration.
			if (System.currentTimeMillis() - start > 1000) {
				logger.severe("[time]obtain image from network time："
						+ (System.currentTimeMillis() - start) + " url：" + urlStr);
			}
			if (bitmap != null) {
				if(filter!=null){
					bitmap = filter.applyFilter(bitmap);
				}
				CacheImgObj imgObj =new CacheImgObj(bitmap, level) ;
				
				return imgObj;
			}else{
				logger.severe("can't load image from network");
			}
		} catch (OutOfMemoryError e) {
			// Decoding or filtering can run out of memory; the memory cache is cleared and null is
			// returned.
			CacheFactory.clearMemoryCache();
			logger.error("Warning! out of memory", e);
		}
		return null;
	}

	public Bitmap fetchBitmap(String url) {
		Bitmap bitmap = null;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		InputStream in = null;
		IRequesterExecutor executor = null;
		try {
			final Request request = new Request(url);
			executor = new HttpExecutor();
			Response response = executor.execute(context, request);
			if (response != null) {
				int errorCode = response.getStatusCode(); // 返回码
				if (errorCode == HttpURLConnection.HTTP_OK) { // 完整请求成功
					// The length decides whether decodeStream uses the in-memory or the temp-file
					// path.
					int contentLength = (int) response.getContentLength(); // 内容大小
					in = response.getInputStream();
					bitmap = decodeStream(url, in, contentLength);
				} else {
					logger.severe("connect server success，but receive errorcode，errorcode["
							+ errorCode + "]，url[" + request.getUrl() + "]");
				}
			}
			
		} catch (OutOfMemoryError e) {
			CacheFactory.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			// The executor is released even when the request or decode fails, after the stream is
			// closed.
			if (executor != null) {
				executor.release();
			}
		}
		return bitmap;
	}

	@Override
	protected Object execute() {
		return downloadImage();
	}
}
