/*
 * Stand-in for the maker's network SDK's app-info provider (not served): the running app's
 * package facts, as a map that callers hand on (the Flutter common channel's getAppInfo).
 */
package com.ss.android.socialbase.basenetwork;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The app's name, package, version name and code. The flag its caller passes (false) selects
     * nothing more here.
     */
    public Map<String, Object> getAppInfo(boolean flag) {
        Map<String, Object> info = new HashMap<>();
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return info;
        }
        info.put("packageName", app.getPackageName());
        info.put("appName", String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())));
        try {
            PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.put("versionName", pkg.versionName);
            info.put("versionCode", pkg.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException ignored) {
            // an app always finds its own package
        }
        return info;
    }
}
