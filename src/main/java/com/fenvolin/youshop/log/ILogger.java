/*
 * Logging calls shared by the console and file loggers at four levels, where error also takes a
 * throwable.
 */
package com.fenvolin.youshop.log;

public interface ILogger {
    public void verbose(String Log);

    public void error(String Log, Throwable throwable);

    public void debug(String Log);

    public void severe(String Log);
}
