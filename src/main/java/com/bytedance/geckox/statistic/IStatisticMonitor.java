package com.bytedance.geckox.statistic;

import org.json.JSONObject;

/**
 * Where the gecko client sends its events; the host app hands it in with the config.
 */
public interface IStatisticMonitor {
    void upload(String eventName, JSONObject data);
}
