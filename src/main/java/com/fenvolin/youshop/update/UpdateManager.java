/*
 * Checks for app updates, offers them, downloads the package and opens it for installation.
 * checkUpdate sends a version request whose reply goes to the caller's handler, and
 * showUpdateDialog takes the update details as a Bundle. The dialog's confirm button runs
 * startDownload, which starts downloadFile on a worker thread while showLoadingDialog shows
 * progress. downloadFile writes the file to external storage and posts progress to
 * progressHandler. At the end it posts cleanup to the main thread and, on success, passes the file
 * to an installer. The static downloading and updateType fields are shared by every instance and
 * by the callback classes.
 */
package com.fenvolin.youshop.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.application.YouShopApp;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.request.GetVersionInfoRequest;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 应用内升级管理器
 *
 */
public class UpdateManager {
    static final ILogger logger = LoggerFactory.getLogger("UpdateVersion");
    /**
     * The constructor sets this to the application context, so methods that need an activity for a
     * dialog take one as a parameter.
     */
    public Context context = null;
    /**
     * Given to GetVersionInfoRequest in checkUpdate, which reports the version reply to it.
     */
    public Handler handler = null;
    //版本信息
    public int versionCode = 0;
    public String versionName = "";
    private String apkVersionName = "";
    private String fileExtension = "";
    private String fileName = "";
    //软件下载地址
    String downloadUrl = "";
    //下载进度弹出框
    UpdateManager$LoadingDialog loadingDialog;
    /**
     * The download thread writes both counters, and progressHandler reads them when it handles
     * each message.
     */
    int downloadedBytes = 0;
    int contentLength;

    /**
     * Static so that the button callback and isForceUpdating can read it; showUpdateDialog sets it
     * from the bundle.
     */
    static String updateType = "";
    //是否手动检查版本
    private boolean manualCheck = false;
    //是否已经在下载
    private static boolean downloading = false;
    //是否成功下载
    boolean downloadSuccess = false;

    public UpdateManager(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        //初始化是未进行下载
        downloading = false;
        loadVersionInfo();
    }

    // 供回调类调用私有的 startDownload
    static void access$3100(UpdateManager manager, String url) {
        manager.startDownload(url);
    }

    // 供下载线程调用私有的 downloadFile
    static void access$3400(UpdateManager manager, String url) {
        manager.downloadFile(url);
    }

    /**
     * 加载版本信息
     *
     */
    public void loadVersionInfo() {
        //读取版本信息
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级提示弹出框
     *
     * @param activity
     * @param bundle
     */
    public void showUpdateDialog(final BaseActivity activity, Bundle bundle) {
        downloadUrl = bundle.getString("dowloadUrl");
        updateType = bundle.getString("updateType");
        String title = bundle.getString("title");
        String updateInfo = bundle.getString("description");
        // Automatic checks for updates that are not forced stay quiet for 86400 seconds after a
        // decline. For example, a decline at 1000 s and a check at 50000 s give 49000 < 86400, so
        // no dialog appears. Manual checks and forced updates skip this wait.
        if (!getManualCheck() && !updateType.equalsIgnoreCase("force_update")) {
            //非当天，弹出升级提示
            long timeCancelBefore = PreferenceUtil.getLong("sp_key_update_time_cancel_key_121", 0);
            long timeCancel = System.currentTimeMillis() / 1000;
            if (timeCancel - timeCancelBefore < 24 * 60 * 60) {
                return;
            }
        }

        // If the activity is not in the foreground, no dialog is shown and the request's idle flag
        // is set back to true.
        if (!activity.isActivityResumed()) {
            GetVersionInfoRequest.isIdle = true;
            return;
        }
        //升级标题
        if (TextUtils.isEmpty(title)) {
            title = AppUtil.getString2(R.string.new_version_title);
        }
        //升级说明
        if (TextUtils.isEmpty(updateInfo)) {
            updateInfo = AppUtil.getString2(R.string.new_version_info);
        }

        // Both buttons go to UpdateManager$1. setCancelable(false) stops back presses and outside
        // touches from closing the dialog, so the user must pick a button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(title)
                .iconRes(R.drawable.version_info)
                .content(updateInfo)
                .positiveText(AppUtil.getString2(R.string.happy_install))
                .negativeText(AppUtil.getString2(R.string.update_late))
                .callback(new UpdateManager$1(this, activity));
        builder.show().setCancelable(false);
    }

    /**
     * 检查是否需要升级
     *
     */
    public void checkUpdate(boolean manualCheck) {
        // Stored before any early return so that showUpdateDialog and the toasts below can tell
        // whether the user asked.
        this.manualCheck = manualCheck;
        // While a download runs, only a toast is shown and no request is sent.
        if (downloading) {
            Toast.makeText(context, AppUtil.getString2(R.string.update_download_background), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Only a manual check reports a missing connection; an automatic check ends silently.
            if (!isNetworkAvailable(context)) {
                if (this.manualCheck) {
                    Toast.makeText(context, AppUtil.getString2(R.string.connect_network_error_tip), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            //检查版本
            HashMap<String, String> params = new HashMap<String, String>();
            GetVersionInfoRequest request = new GetVersionInfoRequest(AppUtil.getAppContext(), params, handler);

            request.execute();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; an exception
     * during the lookup yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean success = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private void startDownload(final String url) {
        // Splits Constants.apkPath, e.g. a path ending in /files/app.apk gives fileName app and
        // fileExtension apk, which downloadFile uses to build the target path.
        String apkPath = Constants.apkPath;
        fileExtension = apkPath.substring(apkPath.lastIndexOf(".") + 1, apkPath.length()).toLowerCase();
        fileName = apkPath.substring(apkPath.lastIndexOf("/") + 1, apkPath.lastIndexOf("."));
        try {
            // Network and disk work runs on a thread named updateVersion, off the button
            // callback's thread.
            Thread thread = new Thread(new UpdateManager$2(this, url));
            thread.setName("updateVersion");
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadFile(String url) {
        // Set before connecting so that checkUpdate and isForceUpdating see the download at once.
        downloading = true;
        downloadSuccess = false;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        File renameFile = null;
        try {
            // A URL that is not http or https skips the body, so downloadSuccess stays false and
            // the cleanup shows the error toast.
            if (URLUtil.isNetworkUrl(url)) {
                URL urlObj = new URL(url);
                URLConnection conn = urlObj.openConnection();
                conn.connect();
                Message msg = new Message();
                // This may be -1. Message 0 lets progressHandler set up the bar and turn that
                // value into 1.
                contentLength = conn.getContentLength();
                msg.what = 0;
                downloadedBytes = 0;
                progressHandler.sendMessage(msg);

                inputStream = conn.getInputStream();

                String sdcardPath = Environment.getExternalStorageDirectory() + File.separator + Constants.downloadDir;
                File f = new File(sdcardPath);
                //文件夹不存在，创建文件夹
                if (!f.exists()) {
                    f.mkdirs();
                }
                // Any earlier file at the target path is deleted so that the download starts from
                // an empty file.
                renameFile = new File(sdcardPath + File.separator + fileName + "." + fileExtension);
                if (renameFile.exists()) {
                    renameFile.delete();
                }
                renameFile.createNewFile();
                fos = new FileOutputStream(renameFile);
                byte data[] = new byte[1024];
                int length = -1;
                // Each read adds its byte count and posts a progress update. The -1 returned at
                // end of stream adds nothing, and any length of 0 or less ends the loop and marks
                // success.
                while (true) {
                    length = inputStream.read(data);
                    downloadedBytes += Math.max(length, 0);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    progressHandler.sendMessage(msg1);
                    //读取结束，通知下载完成
                    if (length <= 0) {
                        Message msg2 = new Message();
                        msg2.what = 2;
                        progressHandler.sendMessage(msg2);
                        downloadSuccess = true;
                        break;
                    }
                    fos.write(data, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadSuccess = false;
        } finally {
            // Posted first in finally so that the dialog closes on the main thread whatever
            // happened; nothing later in this block changes downloadSuccess, which the runnable
            // reads.
            AppUtil.runOnMainThread(new UpdateManager$4(this));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    logger.error("getDataSource() error: " + e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    logger.error("getDataSource() error: " + e.getMessage(), e);
                }
            }
            // Cleared before the installer opens, so a new check can start while the installer is
            // showing.
            downloading = false;
            try {
                //下载成功则打开安装包
                if (downloadSuccess && renameFile != null) {
                    openFile(renameFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a forced update, the services start only after the download attempt, whether or
            // not it succeeded.
            if (UpdateManager.updateType == "force_update") {
                YouShopApp.initServices();
            }
        }
    }

    /**
     * Built during construction, so it is bound to that thread's looper; messages from the
     * download thread are handled there.
     */
    private Handler progressHandler = new UpdateManager$3(this);

    /**
     * isForceUpdating decides whether back can close the dialog; touches outside never do.
     */
    public void showLoadingDialog(Context context) {
        loadingDialog = new UpdateManager$LoadingDialog(this, context, R.layout.kd_dialog_loading);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        //是否可以退出弹出框
        if (isForceUpdating()) {
            loadingDialog.setCancelable(false);
        }
        WindowManager.LayoutParams lPm = loadingDialog.getWindow().getAttributes();
        lPm.width = WindowManager.LayoutParams.MATCH_PARENT;
        lPm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lPm.gravity = Gravity.CENTER;
        loadingDialog.getWindow().setAttributes(lPm);
        // The views are only available now because show() above ran onCreate.
        loadingDialog.progressBar.setProgress(0);
        loadingDialog.messageView.setText(AppUtil.getString2(R.string.loading) + "(0%)");
    }

    /**
     * From Android 7 a file: Uri may not leave the app, so the installer gets the file through the
     * app's FileProvider and may read it.
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        // NEW_TASK is required because context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMimeType(f);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f)
                : Uri.fromFile(f);
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    private String getMimeType(File f) {
        String type = null;
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (end.equals("apk")) {
            return type;
        } else {
            type += "/*";
        }
        return type;
    }

    /**
     * True only while a download runs and updateType is force_update.
     */
    public static boolean isForceUpdating() {
        return downloading && updateType == "force_update";
    }

    public boolean getManualCheck() {
        return manualCheck;
    }
}
