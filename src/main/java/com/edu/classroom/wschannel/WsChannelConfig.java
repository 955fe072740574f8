package com.edu.classroom.wschannel;

/**
 * Switches of the long-lived channel: whether the app's foreground/background state is reported
 * to the server (a frame on each change and an is_background connect parameter).
 */
public final class WsChannelConfig {
    private static final WsChannelConfig INSTANCE = new WsChannelConfig();

    private volatile boolean appStateReportEnabled = true;

    private WsChannelConfig() {
    }

    public static WsChannelConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAppStateReportEnabled() {
        return appStateReportEnabled;
    }

    public void setAppStateReportEnabled(boolean enabled) {
        this.appStateReportEnabled = enabled;
    }
}
