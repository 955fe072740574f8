/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls.
 */
package com.hpplay.sdk.source.browse.api;

/** A receiver found by browsing. */
public class LelinkServiceInfo {
    private final String name;
    private final String ip;
    private String packageName;
    private String types;
    private boolean onLine = true;

    public LelinkServiceInfo(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo(" + name + ", " + ip + ")";
    }
}
