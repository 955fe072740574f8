/*
 * Declares the seven logging operations a backend supplies for ALog: five levels, plus warn and
 * error with a Throwable.
 */
package com.ss.alog.core;

public interface AlogService {
    void verbose(String tag, String content);

    void debug(String tag, String content);

    void info(String tag, String content);

    void warn(String tag, String content);

    void error(String tag, String content);

    void warnWithThrowable(String tag, String content, Throwable t);

    void errorWithThrowable(String tag, String content, Throwable t);
}
