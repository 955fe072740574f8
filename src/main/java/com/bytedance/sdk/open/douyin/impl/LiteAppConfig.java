/*
 * Holds the app key that AppConfig requires, fixed at construction, and a constant package name
 * for the lite app.
 */
package com.bytedance.sdk.open.douyin.impl;

import com.bytedance.sdk.open.aweme.config.AppConfig;

public class LiteAppConfig implements AppConfig {

    private final String appKey;
    /**
     * Stays null until setOverrideName is called.
     */
    private String overrideName = null;

    public LiteAppConfig(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppKey() {
        return this.appKey;
    }

    public void setOverrideName(String name){
        this.overrideName = name;
    }

    public String getLitePackageName() {
        return  "com.ss.android.ugc.aweme.lite";
    }
}
