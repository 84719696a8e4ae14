/*
 * Collects log messages in memory and appends them to numbered log files on a background
 * HandlerThread. debug and severe buffer text until it exceeds 100 KB; error with a throwable
 * flushes at once, taking earlier buffered text with it, and verbose writes nothing. One static
 * FileLogServices, made by the first FileLogger, is shared by every instance, so all of them fill
 * the same buffer and files. A flush hands a snapshot string to the handler as message 100, so
 * file writes run off the caller's thread in the order they were sent.
 */
package com.fenvolin.youshop.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.youshop.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件端的Logger
 */
final class FileLogger implements ILogger {

    private String tag;
    private String prefix;

    /**
     * Shared by every FileLogger; created lazily by the first constructor call.
     */
    private static FileLogServices services;

    public FileLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
        if (null == services)
            services = new FileLogServices();
    }

    @Override
    public void verbose(String message) {
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (!LoggerFactory.enabled) {
            return;
        }

        if (services != null) {
            services.logThrowable(tag, "[" + prefix + "]" + message, throwable);
        }
    }

    @Override
    public void debug(String message) {
        if (!LoggerFactory.enabled) {
            return;
        }

        if (services != null) {
            services.log(tag, "[" + prefix + "]" + message);
        }
    }

    @Override
    public void severe(String message) {
        if (!LoggerFactory.enabled) {
            return;
        }

        if (services != null) {
            services.log(tag, "[" + prefix + "]" + message);
        }
    }

    /**
     * 输出文件接口
     */
    private static class FileLogServices {
        /**
         * A StringBuffer plus the synchronized appendLog keep one thread's append and flush from
         * interleaving with another's.
         */
        private StringBuffer buffer = new StringBuffer();
        private FileHandler handler;
        Looper looper;


        public FileLogServices() {
            // FileHandler runs on this background thread, so disk writes do not block the thread
            // that logs.
            HandlerThread thread = new HandlerThread("youshop", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the handler can be built right after start().
            looper = thread.getLooper();
            handler = new FileHandler(looper);
        }

        private synchronized void appendLog(String message, boolean buffered) {
            if (!TextUtils.isEmpty(message)) {
                buffer.append("\n" + message);
                // 缓冲模式下，未超过100KB时先不写入
                if (buffered && buffer.length() <= 1024 * 100) {
                    // The limit counts chars, not bytes: a buffer at 102390 chars plus an 11-char
                    // entry reaches 102401 and flushes.
                    return;
                }

                // 存入文件
                Message outMessage = handler.obtainMessage(100);
                // toString takes a snapshot, so clearing the buffer below does not change the text
                // already queued.
                outMessage.obj = buffer.toString();
                outMessage.sendToTarget();

                // 清空buffer
                buffer.delete(0, buffer.length());
            }
        }

        /**
         * 输出日志信息
         */
        public void log(String tag, String msg) {
            // Buffered, so the text may stay in memory until a later flush.
            appendLog(msg, true);
        }

        /**
         * 输出日志信息
         */
        public void logThrowable(String tag, String msg, Throwable tr) {
            // Unbuffered: the message and stack trace, together with everything buffered before
            // them, go to the file right away.
            appendLog(msg + "\n" + Log.getStackTraceString(tr), false);
        }

        private class FileHandler extends Handler {

            public FileHandler(Looper looper) {
                super(looper);
            }

            /**
             * Chooses the file from the number of entries in the log directory. With 3 entries it
             * uses log3.log, or log4.log if log3.log is over 2 MB, and an empty directory maps to
             * log1.log. Returns null when the image dir is empty or the log directory is missing.
             */
            private File currentLogFile() {
                String dir = FileUtil.getImageDir();
                if (TextUtils.isEmpty(dir)) {
                    return null;
                }

                String logPath = dir + File.separator + FileUtil.logDir;
                FileUtil.ensureDir(logPath);
                File logDirectory = new File(logPath);
                if (!logDirectory.exists() || !logDirectory.isDirectory()) {
                    return null;
                }

                // list() counts every entry in the directory, not only log files.
                int num = logDirectory.list().length;
                if (num == 0) {
                    num = 1;
                }

                // 单个日志文件超过2MB时写入下一个文件
                File targetFile = new File(logPath, "log" + num + ".log");
                if (targetFile.exists() && (targetFile.length() > 2L * 1024 * 1024)) {
                    num++;
                    targetFile = new File(logPath, "log" + num + ".log");
                }

                return targetFile;
            }

            private void writeToFile(String msg) {
                // With no target file the queued text is dropped silently.
                File output = currentLogFile();
                if (null == output) {
                    return;
                }

                FileOutputStream fileOutputStream = null;
                try {
                    // Append mode adds to the file's end; any write error is swallowed.
                    fileOutputStream = new FileOutputStream(output, true);
                    // getBytes encodes with the platform default charset.
                    byte[] bytes = msg.getBytes();
                    fileOutputStream.write(bytes, 0, bytes.length);
                } catch (Exception e) {
                } finally {
                    try {
                        if (null != fileOutputStream) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e1) {
                    }
                }
            }

            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    // 100 carries text to write; 101 ends the background thread's message loop.
                    case 100:
                        if (message.obj == null)
                            return;
                        writeToFile(message.obj.toString());
                        break;
                    case 101:
                        if (looper != null)
                            looper.quit();
                        break;
                }
            }
        }
    }
}
