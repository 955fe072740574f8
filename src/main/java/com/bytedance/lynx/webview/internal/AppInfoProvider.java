package com.bytedance.lynx.webview.internal;

public interface AppInfoProvider
{
    /**
     * 返回当前App的应用信息
     * @return AppInfo
     */
    AppInfo getAppInfo();

    /**
     * 返回App的主应用信息
     * @return AppInfo
     */
    AppInfo getMainAppInfo();
}
