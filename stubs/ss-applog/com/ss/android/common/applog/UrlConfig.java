package com.ss.android.common.applog;

/**
 * Stand-in for the maker's analytics SDK (not served): where the SDK sends device registration,
 * event batches and the request for its settings. The app's servers can't be had: like the app's
 * other calls these go to the server replacement named by the setting ep.server.url (the plain
 * client and the app's network stack both apply it).
 */
public final class UrlConfig {
    public static final UrlConfig CHINA = new UrlConfig("https://applog.example");

    private final String host;

    public UrlConfig(String host) {
        this.host = host;
    }

    public String registerUrl() {
        return host + "/service/2/device_register/";
    }

    public String appLogUrl() {
        return host + "/service/2/app_log/";
    }

    public String settingsUrl() {
        return host + "/service/2/log_settings/";
    }
}
