/*
 * Reads and writes files for the app: choosing and creating image directories, saving or appending
 * byte arrays, reading streams into bytes or text, keeping a size-capped crash log, and creating
 * numbered empty temp JPEG files. Storage helpers resolve paths under external storage plus
 * Constants.commonDir, and temp file numbers come from a counter persisted through PreferenceUtil.
 * The saving, reading and temp-file helpers report failures through false, null or empty results
 * instead of throwing.
 */
package com.fenvolin.youshop.util;

import android.os.Environment;
import android.text.TextUtils;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	private final static ILogger logger = LoggerFactory.getLogger("geili");
	
	public final static String logDir = "shopapp" + File.separator + "log";

    public static String getImageDir() {
        String imageDir = "";
        try {
            File dirFile;
            // Prefers the shared Pictures directory, otherwise the app-specific "img" directory;
            // if that is null the exception is caught and "" is returned.
            boolean isAvailable = AppUtil.isExternalStorageAvailable();
            if (isAvailable){
                dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            }else{
                dirFile = AppUtil.getAppContext().getExternalFilesDir("img");
            }
            if(! dirFile.exists()){
                dirFile.mkdirs();
            }
            imageDir = dirFile.getAbsolutePath();
        }catch(Exception e){
            e.printStackTrace();
        }
        return imageDir;
    }
	
	public static void ensureDir(String dirPath){
		File file = new File(dirPath);
	    if(!(file.exists())){
	        file.mkdirs();
	    }
	}
	
	public static boolean saveBytesToFile(String dir, String fileName, byte[] bytes, boolean append){
		boolean suc = false;
		// An empty dir or file name is logged and reported as false without touching the disk.
		if(!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(fileName)){
			ensureDir(dir);
			FileOutputStream fos = null;
			try {
				File file = new File(dir, fileName);
				// append true adds to an existing file; false replaces its content.
				fos = new FileOutputStream(file,append);
				fos.write(bytes);
				fos.flush();
				// Set only after write and flush succeed; close errors below are ignored and don't
				// change the result.
				suc = true;
			} catch (Exception e) {
				logger.error("save data to file error", e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}else{
			logger.severe("can't save data to file，filename or dir is null，please check， dir["+dir+"]-filename["+fileName+"]");
		}
		return suc;
	}
	
	public static boolean writeToStorage(String fileName, byte[] bytes){
		return saveBytesToFile(getStorageDir(), fileName, bytes, false);
	}
	
	/**
	 * Leaves iStream open for its owner to close; returns null for a null stream or on a read
	 * error.
	 */
	public static byte[] readStreamToBytes(InputStream iStream){
		byte[] bytes = null;
		if (iStream != null) {
			ByteArrayOutputStream arrayOutputStream = null;
			try {
				arrayOutputStream = new ByteArrayOutputStream();
				int len = -1;
				byte[] buff = new byte[2048];
				// Copies through a 2048-byte buffer until read returns -1 at end of stream.
				while ((len = iStream.read(buff)) != -1) {
					arrayOutputStream.write(buff, 0, len);
				}
				bytes = arrayOutputStream.toByteArray();
			} catch (Exception e) {
				logger.error("convert stream to string error", e);
			}finally{
				if (arrayOutputStream != null) {
					try {
						arrayOutputStream.close();
					} catch (Exception e2) {
					}
				}
			}
		}
		return bytes;
	}
	
	public static String readStreamToString(InputStream iStream){
		byte[] bytes = readStreamToBytes(iStream);
		// Decodes with the platform default charset.
		return (bytes!=null?new String(bytes):null);
	}
	
	public static void writeLog(String log) {
		try {
			File file = new File(getStorageDir(),"crash.log");
			// Deletes the log once it passes 1,000,000 bytes, so the next append starts a fresh
			// file.
			if(file.exists()&&file.length()>1000000L){
				file.delete();
			}
			if(isExternalStorageMounted()){
				saveBytesToFile(getStorageDir(), "crash.log", log.getBytes(), true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory() + File.separator + Constants.commonDir;
	}
	
	/**
	 * Returns "" when the file can't be opened, but null when reading fails, since
	 * readStreamToString passes null through.
	 */
	public static String readFromStorage(String fileName){
		String data = "";
		InputStream is = null;
		try{
			File file = new File(getStorageDir(),fileName);
			is = new FileInputStream(file);
			data = readStreamToString(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(is!=null){
				try{is.close();}catch(Exception ex){}
			}
		}
		return data;
	}

    public static int nextTempFileIndex(){
        // Persisted counter starting at 100; each call saves the next value, and a stored 100000
        // wraps, returning 100 and saving 101.
        int fileIndex = PreferenceUtil.loadInt("sp_key_temp_file_index", 100);
        if (fileIndex >= 100000){
            fileIndex = 100;
        }
        PreferenceUtil.saveInt("sp_key_temp_file_index", fileIndex+1);
        return fileIndex;
    }

    public static File createTempImageFile(){
        File tempFile = null;
        try {
            String topDir = FileUtil.getImageDir();
            if (TextUtils.isEmpty(topDir)) {
                return tempFile;
            }
            String tmpImgDir = topDir + File.separator + Constants.tmpPicDir;
            File tempImgDir = new File(tmpImgDir);
            if(! tempImgDir.exists()){
                tempImgDir.mkdirs();
            }
            // Names take the form kdwd_<index>t.jpg inside the temp picture subdirectory.
            String tempPath = tmpImgDir + File.separator + "kdwd_" + nextTempFileIndex() + "t" + ".jpg";
            tempFile = new File(tempPath);
            // Removes any leftover file with a reused index so the empty file is created fresh.
            tempFile.delete();
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error error){
            error.printStackTrace();
        }
        // May be a File whose createNewFile failed; null only when the directory was empty or an
        // error came before the path was set.
        return tempFile;
    }

    /**
     * Works like createTempImageFile but always under the app-specific "img" directory; a null
     * directory throws inside the try and null is returned.
     */
    public static File createTempImageFileInFilesDir(){
        File tempFile = null;
        try{
            File dirFile = AppUtil.getAppContext().getExternalFilesDir("img");
            if(! dirFile.exists()){
                dirFile.mkdirs();
            }
            String topDir = dirFile.getAbsolutePath();
            if (TextUtils.isEmpty(topDir)) {
                return tempFile;
            }
            String tmpImgDir = topDir + File.separator + Constants.tmpPicDir;
            File tempImgDir = new File(tmpImgDir);
            if(! tempImgDir.exists()){
                tempImgDir.mkdirs();
            }
            String tempPath = tmpImgDir + File.separator + "kdwd_" + nextTempFileIndex() + "t" + ".jpg";
            tempFile = new File(tempPath);
            tempFile.delete();
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }catch(Error error){
            error.printStackTrace();
        }
        return tempFile;
    }
}
