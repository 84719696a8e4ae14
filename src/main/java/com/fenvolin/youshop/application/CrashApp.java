/*
 * Installs a CrashHandler as the default uncaught-exception handler when the application starts.
 */
package com.fenvolin.youshop.application;

import android.app.Application;

public class CrashApp extends Application
{
  @Override
  public void onCreate()
  {
    super.onCreate();
    new CrashHandler().install();
  }
}
