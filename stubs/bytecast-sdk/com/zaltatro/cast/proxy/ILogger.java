/*
 * Stand-in for the maker's cast proxy SDK's missing parts (com.zaltatro.cast.proxy: its settings,
 * logger and implementation), which are not fetched: only the members the project calls. The
 * proxy is an HTTP server on this machine (127.0.0.1) that hands each proxied address on to its
 * source with a redirect.
 */
package com.zaltatro.cast.proxy;

/** Where the proxy writes its log. */
public interface ILogger {
    void onDebug(String tag, String msg);

    void onError(String tag, String msg);

    void onInfo(String tag, String msg);

    void onVerbose(String tag, String msg);

    void onWarn(String tag, String msg);

    void onError(String tag, String msg, Throwable throwable);
}
