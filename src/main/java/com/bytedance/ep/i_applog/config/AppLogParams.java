package com.bytedance.ep.i_applog.config;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's identity and install facts that the log service and the network layer read.
 */
public interface AppLogParams {
    Context getContext();

    String getInternalAppName();

    String getSsVersionName();

    int getSsVersionCode();

    String getChannel();

    int getUpdateVersionCode();

    int getAppVersionCode();

    String getChannelName();

    String getVersionName();

    int getAppId();

    String getDeviceCode();

    String getFileProviderAuthority();

    long getLastUpdateTime();

    String getDownloadDir();

    String getChooserSaveDir();

    /** The experiments' client, feature, flag and version; the app log SDK keeps none by default. */
    default String getAbClient() {
        return "";
    }

    default String getAbFeature() {
        return "";
    }

    default long getAbFlag() {
        return 0L;
    }

    default String getAbVersion() {
        return "";
    }

    /** The id of the log session; the log SDK keeps its own, so none by default. */
    default String getSessionId() {
        return "";
    }

    /** When this process started, in ms since the epoch. */
    default long getLaunchTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    default String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    default String getRegion() {
        return Locale.getDefault().getCountry();
    }

    default String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}
