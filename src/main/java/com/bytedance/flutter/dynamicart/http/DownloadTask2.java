/*
 * Mutable record for one downloadable plugin package. PluginConfigParser fills it from JSON, and
 * ArtLoader fills it directly; toString gives a one-line dump.
 */
package com.bytedance.flutter.dynamicart.http;

import java.util.List;

public class DownloadTask2 {
    public String packageId;
    public int versionCode;
    public String url;
    public String md5;
    public boolean offline;
    public boolean revert;
    public boolean wifiOnly;
    public int minAppVersion;
    public int maxAppVersion;
    public int priority;
    public String extra;
    public String displayName;
    public List<String> backupUrls;
    public boolean resumable;

    @Override
    public String toString() {
        // displayName and resumable are left out of this dump.
        return "packageName:" + packageId + ",versionCode:" + versionCode + ",url:" + url + ",md5:" + md5 + "," +
                "isOffline:" + offline + ",isRevert:" + revert + ",isWifiOnly:" + wifiOnly + ",clientVersionMin:" +
                minAppVersion + ",clientVersionMax:" + maxAppVersion + ",priority" + priority + ",backupUrlList:" + backupUrls + ",extra:" + extra;
    }
}
