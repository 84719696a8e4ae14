/*
 * Application class that keeps a static reference to itself, activates Facebook app event logging,
 * and in debug mode turns on the app's logging and records locale and time zone details. Extending
 * CrashApp means the crash handler is installed first. initServices clears tasks, releases
 * ImgDownloadHelper, marks the next start as a first launch and then ends the process.
 */
package com.fenvolin.youshop.application;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.google.gson.GsonBuilder;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.BaseActivity;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.cache.TaskManager;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.Constants;
import com.fenvolin.youshop.util.Timber;

import java.util.Locale;
import java.util.TimeZone;

public class YouShopApp extends CrashApp {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static YouShopApp instance;

    public static YouShopApp getInstance() {
        return instance;
    }

    public static void initServices() {
        TaskManager.clearTasks(AppUtil.getAppContext(), 3);
        ImgDownloadHelper.release(AppUtil.getAppContext());
        BaseActivity.firstLaunch = true;
        AppUtil.killProcess();
    }

    @Override
    public void onCreate() {
        // Calling super first installs the crash handler before the rest of startup runs.
        super.onCreate();
        // loads the AsyncTask class early, from the main thread
        AsyncTask.class.getName();
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
        instance = this;
        new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        Log.d("YOUSHOP", "debug " + Constants.debugMode + "debug proxy " + Constants.debugProxy);
        // Debug mode also sets LoggerFactory.enabled, which makes CrashHandler hand exceptions to
        // the previous handler instead of killing the process.
        if (Constants.debugMode) {
            LoggerFactory.enabled = true;
            Timber.plant(new Timber.DebugTree());
            Log.d("YOUSHOP", "timber init DebugTree");
            Timber.log("TIMBER inited");
            Timber.log("country user configed " + this.getResources()
                    .getConfiguration().locale.getCountry());
            Timber.log("country user configed " + this.getResources()
                    .getConfiguration().locale.getISO3Country());
            Locale defLocale = Locale.getDefault();
            Timber.log("lang: " + defLocale.getLanguage() + " name: " + defLocale.getDisplayName());
            TimeZone timezone_default = TimeZone.getDefault();
            Timber.log("TimeZone   " + timezone_default.getDisplayName(false, TimeZone.SHORT) +
                    " Timezone id :: " + timezone_default.getID());
        }
    }

}
