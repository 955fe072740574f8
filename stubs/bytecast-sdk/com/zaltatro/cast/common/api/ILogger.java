/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.api;

/** Where the SDK writes its log. */
public interface ILogger {
    void onDebug(String tag, String msg);

    void onError(String tag, String msg);

    void onInfo(String tag, String msg);

    void onVerbose(String tag, String msg);

    void onWarn(String tag, String msg);

    void onError(String tag, String msg, Throwable throwable);
}
