/*
 * Turns one JSON plugin config object into a DownloadTask2. It uses the org.json opt accessors, so
 * absent keys fall back to defaults instead of throwing.
 */
package com.bytedance.flutter.dynamicart.http;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PluginConfigParser {
    static DownloadTask2 parse(JSONObject data) throws JSONException {
        DownloadTask2 task = new DownloadTask2();

        task.packageId = data.optString("id");
        task.displayName = data.optString("name");
        task.versionCode = data.optInt("version");
        task.url = data.optString("url");
        task.md5 = data.optString("md5");
        task.offline = data.optBoolean("offline");
        task.revert = data.optBoolean("revert");
        // An absent wifionly defaults to true, while absent offline and revert default to false.
        task.wifiOnly = data.optBoolean("wifionly", true);
        task.minAppVersion = data.optInt("min_app_version", 0);
        task.maxAppVersion = data.optInt("max_app_version", Integer.MAX_VALUE);
        task.priority = data.optInt("priority");
        task.extra = data.optString("extra");
        // An absent key and an explicit 0 both end as Integer.MAX_VALUE, so a max of 0 is treated
        // the same as having no upper bound.
        if(task.maxAppVersion == 0){
            task.maxAppVersion = Integer.MAX_VALUE;
        }
        // backupUrls is always a non-null list, and it stays empty when backup_urls is absent or
        // empty.
        task.backupUrls = new LinkedList<>();
        JSONArray backupUrls = data.optJSONArray("backup_urls");
        if(backupUrls != null && backupUrls.length() > 0) {
            for (int i = 0; i < backupUrls.length(); i++) {
                task.backupUrls.add(backupUrls.getString(i));
            }
        }

        return task;
    }
}
