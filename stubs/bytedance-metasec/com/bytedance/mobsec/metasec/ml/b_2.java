package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's device-security SDK (a risk-control service, not rebuilt): one app's
 * SDK instance. Nothing is collected or sent; it keeps the ids, session and collect mode it is
 * given and the names of the scenes reported to it.
 */
public final class b_2 {
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private volatile String deviceId;
    private volatile String installId;
    private volatile String sessionId;
    private volatile int collectMode;

    b_2(a_2 config) {
        deviceId = config.deviceId;
        installId = config.installId;
        collectMode = config.collectMode;
    }

    /** Reports a scene (cold_start, login, ...). */
    public void a(String scene) {
        reports.add(scene);
    }

    /** Sets the device id. */
    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Sets the install id. */
    public void c(String installId) {
        this.installId = installId;
    }

    /** Sets the signed-in user's session id. */
    public void d(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Sets the collect mode. */
    public void a(int mode) {
        collectMode = mode;
    }

    public List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getCollectMode() {
        return collectMode;
    }
}
