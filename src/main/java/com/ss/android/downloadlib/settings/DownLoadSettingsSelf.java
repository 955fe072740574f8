/*
 * Declares the settings interface registered under the annotation's names, exposing the download
 * A/B settings as one JSONObject.
 */
package com.ss.android.downloadlib.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

import org.json.JSONObject;

@Settings(a = "download_settings",
        b = "bytedanceadsdk")
public interface DownLoadSettingsSelf extends ISettings {

    JSONObject getDownloadABSettings();
}
