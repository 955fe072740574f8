package com.bytedance.ug.sdk.deeplink;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the deep-link SDK's app dependency (the maker's SDK, a plain stand-in): what the
 * app tells the SDK (its ids, privacy state, schemes and deep-link activities) and its callbacks.
 */
public interface IZlinkDepend {
    String getAppId();

    long getUpdateVersionCode();

    boolean isConfirmedPrivacy();

    List<String> getDeepLinkActivities();

    String getDeviceId();

    List<String> getSchemeList();

    boolean dealWithSchema(String schema);

    void onEvent(String event, JSONObject params);

    boolean dealWithClipboard(boolean isClipboard, String text);

    void monitorEvent(String service, JSONObject status, JSONObject extra, JSONObject categoryKey);

    long delayMillis();

    void log(int priority, String tag, String msg, Throwable throwable);
}
