package com.bytedance.crash.config;

/**
 * Stand-in for part of the maker's crash SDK (npth): where reports go. The maker's servers can't be
 * had; reports go to the app's server replacement named by the setting ep.server.url (JVM property,
 * else the environment variable EP_SERVER_URL), by default on this machine.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getServerUrl() {
        String url = System.getProperty("ep.server.url");
        if (url == null || url.isEmpty()) {
            url = System.getenv("EP_SERVER_URL");
        }
        if (url == null || url.isEmpty()) {
            url = "http://localhost:8080";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getEnsureUploadUrl() {
        return getServerUrl() + "/monitor/collect/c/exception";
    }

    public static String getJavaCrashUploadUrl() {
        return getServerUrl() + "/monitor/collect/c/crash";
    }
}
