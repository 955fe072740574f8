package com.bytedance.ttnet.b;

import java.util.ArrayList;

/**
 * Stand-in for the maker's network stack (not served): what its Cronet kernel asks the app for;
 * the kernel is not part of this build.
 */
public abstract class a_2 {
    public boolean needCustomLoadLibrary() {
        return false;
    }

    public void doLoadLibrary(String libraryName) {
    }

    public abstract String getAbClient();

    public abstract String getAbFeature();

    public abstract String getAbFlag();

    public abstract String getAbVersion();

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract String getIId();

    public abstract String getManifestVersionCode();

    public abstract String getOpenUdid();

    public abstract String getUUID();

    public abstract String getUpdateVersionCode();

    public abstract String getUserId();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public String getGetDomainDefaultJSON() {
        return "";
    }

    public ArrayList<byte[]> getOpaqueData() {
        return null;
    }

    public String getBypassBOEJSON() {
        return "";
    }

    public boolean loggerDebug() {
        return false;
    }

    public void sendAppMonitorEvent(String json, String logType) {
    }
}
