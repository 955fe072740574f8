/*
 * Carries the identity and timing of one monitored process session, plus user data, a callback
 * config and optional extra JSON, and routes reports to per-instance loggers. The session fields
 * are volatile and come from the package-private constructor or the setters. The exception and
 * event loggers are created lazily on first use and receive this instance. Custom data and
 * attachments all go into one CrashConfig2 held for the object's lifetime, which subclasses and
 * callers reach through getUserData.
 */
package com.bytedance.crash.monitor;

import android.text.TextUtils;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashConfig2;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.callback.CrashCallback;
import com.bytedance.crash.config2.EventCache;
import com.bytedance.crash.config2.ExceptionLogger;

import java.util.Map;

import org.json.JSONObject;

public class MonitorBase {
    protected volatile String sessionId;
    protected volatile String processName;
    protected volatile String buildId;
    protected volatile String versionName;
    protected volatile long pid;
    protected volatile long startTime;
    protected volatile long uptime;
    protected volatile long crashTime;
    /**
     * Wall-clock time at construction, taken here rather than supplied as startTime is.
     */
    private final long createTime = System.currentTimeMillis();
    private CrashCallback config;
    protected final CrashConfig2 userData = new CrashConfig2();
    protected JSONObject extraData;
    protected volatile ExceptionLogger exceptionLogger;
    protected volatile EventCache eventLogger;

    public String getProcessName() {
        return processName;
    }

    public String getBuildId() {
        return buildId;
    }

    public long getPid() {
        return pid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUptime() {
        return uptime;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public CrashConfig2 getUserData() {
        return userData;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    public CrashCallback getConfig() {
        return config;
    }

    public SessionInfo getSessionInfo() {
        // Builds a new snapshot on every call, with the crash time fixed at 0 rather than taken
        // from the crashTime field.
        return new SessionInfo(startTime, uptime,0, sessionId);
    }
    public Map<String, Object> getCustomParams() {
        return null;
    }

    /**
     * Leaves every session field at its default (null or 0), so subclasses such as MonitorSession
     * fall back to their cache.
     */
    MonitorBase() {
    }

    /**
     * Double-checked lazy creation: the volatile field makes the unlocked first read see a fully
     * built logger, and the lock on this lets only one logger be created when threads race.
     */
    public ExceptionLogger getExceptionLogger() {
        if (exceptionLogger == null) {
            synchronized (this) {
                if (exceptionLogger == null) {
                    exceptionLogger = new ExceptionLogger(this);
                }
            }
        }
        return exceptionLogger;
    }

    public EventCache getEventLogger() {
        if (eventLogger == null) {
            synchronized (this) {
                if (eventLogger == null) {
                    eventLogger = new EventCache(this);
                }
            }
        }
        return eventLogger;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * Returns versionName when it is non-empty and the given fallback otherwise; e.g. with
     * versionName "" and version "1.2", the result is "1.2".
     */
    public String resolveVersion(String version) {
        if (TextUtils.isEmpty(versionName)) {
            return version;
        }
        return versionName;
    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    public void logToCache(String content) {
        userData.removeCustomData(content);

    }

    public void setConfig(CrashCallback config) {
        this.config = config;
    }

    public void addUserData(CrashConfig2 config) {
        // A null config is ignored and leaves the existing user data unchanged.
        if (config == null) {
            return;
        }

        userData.merge(config);
    }

    public void addUserDataMap(Map<? extends String, ? extends String> map) {
        userData.addCustomData(map);
    }

    public void attachData(AttachUserData atta, CrashType type) {
        userData.addAttachUserData(atta, type);
    }

    public void attachDataNow(AttachUserData atta, CrashType type) {
        userData.addAttachUserData(atta, type);
    }

    public void attachDataByType(AttachUserData atta, CrashType type) {
        userData.removeAttachUserData(type, atta);
    }

    public void attachDataReversed(AttachUserData atta, CrashType type) {
        userData.removeAttachUserData(type, atta);
    }

    public void addCustom(String key, String value) {
        userData.putCustomData(key,value);
    }

    public void reportThrowable(String message, Throwable t) {
        getExceptionLogger().logException(t, message);
    }

    public void reportEvent(String eventType, int level, JSONObject event, JSONObject extra) {
        getEventLogger().addEvent(eventType,level, event, extra);
    }

    /**
     * Stores the caller's values as given, while pid, buildId and versionName stay unset until
     * their setters run.
     */
    MonitorBase(String processName, long startTime, long uptime, long crashTime, String sessionId) {
        this.processName = processName;
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.crashTime = crashTime;
        this.uptime = uptime;
    }
}
