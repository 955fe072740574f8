/*
 * Represents one APK found during cleanup. Its apk_clean_file classify type lets
 * BaseCleanGroup.parse rebuild it as this subclass, and its name comes from the attached ApkInfo
 * when one is set.
 */
package com.ss.android.download.api.clean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApkCleanFile extends CleanFolder {
    public static final String APK_CLEAN_FILE = "apk_clean_file";
    private ApkInfo mApkInfo;

    public ApkInfo getApkInfo() {
        return mApkInfo;
    }

    public void setApkInfo(ApkInfo mApkInfo) {
        this.mApkInfo = mApkInfo;
    }

    @Override
    public String getClassifyType() {
        return APK_CLEAN_FILE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        return jsonObject;
    }

    @Override
    public String getName() {
        // Falls back to the inherited name when no ApkInfo is attached or its name is null or
        // empty.
        String name = "";
        if (mApkInfo != null && !TextUtils.isEmpty(mApkInfo.getName())) {
            name = mApkInfo.getName();
        } else {
            name = super.getName();
        }
        return name;
    }

    @Override
    public void parse(JSONObject object) {
        super.parse(object);
    }

}
