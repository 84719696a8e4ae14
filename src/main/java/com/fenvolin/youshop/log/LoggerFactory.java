/*
 * Hands out one cached ILogger per name, each with tag "youshop" and the name as prefix, and
 * forwards analytics events to Flurry. The output kind comes from loggerType: 0 for console, 1 for
 * file. Every logger checks the public enabled flag on each call.
 */
package com.fenvolin.youshop.log;

import com.flurry.android.FlurryAgent;
import com.fenvolin.youshop.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志输出入口
 */
public final class LoggerFactory {

    private static Map<String, ILogger> loggers = null;
    // 0：控制台，1：文件
    private static int loggerType = 0;

    /**
     * 配置输出
     */
    public static boolean enabled = false;

    static {
        loggers = new HashMap<String, ILogger>();
    }

    /**
     * The default logger uses the name "geili".
     */
    public static ILogger getLogger() {

        return getLogger("geili");
    }

    /**
     * 获取一个Logger
     */
    private static ILogger createLogger(int type, String tag, String prefix) {
        ILogger logger;
        switch (type) {
            case 0:
                logger = new ConsoleLogger(tag, prefix);
                break;
            case 1:
                logger = new FileLogger(tag, prefix);
                break;
            default:
                logger = new ConsoleLogger(tag, prefix);
                break;
        }
        return logger;
    }

    /**
     * 获取一个Logger
     *
     * @param name 日志前缀标识
     */
    public static synchronized ILogger getLogger(String name) {
        // Synchronized so two threads asking for a new name get the same instance and the map is
        // not changed concurrently.
        ILogger logger = loggers.get(name);
        if (logger == null) {

            logger = createLogger(loggerType, "youshop", name);
            loggers.put(name, logger);
        }
        return logger;
    }

    public static void logEvent(int id) {
        // The id is resolved through AppUtil.getString2 and the resulting string is the Flurry
        // event name.
        String idString = AppUtil.getString2(id);
        FlurryAgent.logEvent(idString);
    }

    public static void onEvent(int id) {
        logEvent(id);
    }

}
