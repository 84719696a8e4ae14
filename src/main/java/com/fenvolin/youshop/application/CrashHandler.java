/*
 * Catches exceptions that reach the default uncaught-exception handler and writes each stack trace
 * with a timestamp through FileUtil. It then either passes the exception on to the previous
 * handler or ends the process. install must run before any crash so that the previous default
 * handler is saved.
 */
package com.fenvolin.youshop.application;

import android.annotation.SuppressLint;

import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  protected static final ILogger logger = LoggerFactory.getLogger("fenvolin");
  private Thread.UncaughtExceptionHandler defaultHandler;

  public void install()
  {
    // Saves the earlier default so uncaughtException can hand the exception to it when logging is
    // enabled.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @SuppressLint({"SimpleDateFormat"})
  public boolean saveCrashLog(Throwable throwable)
  {
	
	boolean result=false;
    try
    {
      StringWriter localStringWriter = new StringWriter();
      PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
      throwable.printStackTrace(localPrintWriter);
      String errString = localStringWriter.toString();
      String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	  // Each entry is a timestamp line in brackets, followed by the full stack trace and an extra
	  // newline.
	  String log="[---" + time + "---]" + "\n" + errString + "\n";
     FileUtil.writeLog(log);
     result = true;
     
    }catch (Exception e){
    	logger.error("commit error log error", e);
    }
    // Returns true only when writeLog returned without throwing. Failures are logged rather than
    // rethrown, so an error while saving does not replace the original crash.
    return result;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    saveCrashLog(e);
    // With logging enabled, the previous handler receives the exception. Otherwise the process is
    // killed directly, with System.exit(1) as a second way out.
    if (LoggerFactory.enabled){
      defaultHandler.uncaughtException(thread, e);
      return;
    }
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(1);
  }
}
