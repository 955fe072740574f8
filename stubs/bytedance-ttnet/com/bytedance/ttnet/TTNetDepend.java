package com.bytedance.ttnet;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the maker's network stack (not served): what the app hands the stack at its start.
 */
public interface TTNetDepend {
    int getAppId();

    String[] getUrls();

    String getDomain();

    String getImageDomain();

    String getChannel();

    Context getContext();

    boolean isCronetPluginInstalled();

    Map<String, String> getHostMap();

    boolean isEnabled();

    ArrayList<String> getExtraHosts();

    void setUserKey(String key);

    void updateConfig(Context context, Map<String, ?> map);

    void onAppConfigUpdated(Context context, JSONObject config);

    void onMobEvent(String key, JSONObject object);

    int getIntConfig(Context context, String key, int defaultValue);

    String getStringConfig(Context context, String key, String defaultValue);

    void reportEvent(Context context, String label, String key, JSONObject object);

    void release();
}
