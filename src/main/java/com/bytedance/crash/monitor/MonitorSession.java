/*
 * Extends the base session with a CacheManager, so values missing in memory are read back from the
 * cache and values set here are written to it too. Getters prefer the in-memory field and fall
 * back to the cache when it is null or 0. The session snapshot is memoized once it is found. It
 * also forwards OOM and crash listener, filter and callback registration into the shared user
 * data.
 */
package com.bytedance.crash.monitor;

import android.text.TextUtils;

import com.bytedance.crash.AnrListener;
import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.CrashHandler;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.ICrashFilter;
import com.bytedance.crash.IOOMCallback;
import com.bytedance.crash.runtime.RuntimeExecutor;

public class MonitorSession extends MonitorBase {
    private SessionInfo session;
    protected final CacheManager cacheManager;

    /**
     * Creates the cache without a process name and writes no session info to it, so until setters
     * run the getters here rely on what the cache already holds.
     */
    MonitorSession() {
        cacheManager = new CacheManager(ContextHolder.getContext());
    }

    MonitorSession(String processName, long startTime, String sessionId) {
        // Uses uptime 0 and the start time as the crash time; e.g. startTime 1000 gives uptime 0
        // and crash time 1000.
        this(processName, startTime, 0, startTime, sessionId);
    }

    MonitorSession(final String processName, final long startTime, final long uptime, final long crashTime, final String sessionId) {
        super(processName, startTime, uptime, crashTime, sessionId);
        cacheManager = new CacheManager(ContextHolder.getContext(), processName);
        // Write the session to the cache directly when already on the runtime thread, otherwise post it there.
        if (RuntimeExecutor.isInExecutorThread()) {
            cacheManager.setProcessName(processName);
            cacheManager.setSessionInfo(startTime,uptime, crashTime, sessionId);
        } else {
            RuntimeExecutor.post(new Runnable() {
                @Override
                public void run() {
                    cacheManager.setProcessName(processName);
                    cacheManager.setSessionInfo(startTime,uptime, crashTime, sessionId);
                }
            });
        }

    }

    @Override
    public String getProcessName() {
        // A null field means unset, so the cached process name is returned instead.
        return processName == null ? cacheManager.getProcessName() : processName;
    }

    @Override
    public String getBuildId() {
        return buildId == null ? cacheManager.getBuildId() : buildId;
    }

    @Override
    public long getStartTime() {
        // The session-time getters go through getSessionInfo rather than reading the fields
        // directly.
        return getSessionInfo().getStartTime();
    }

    @Override
    public long getUptime() {
        return getSessionInfo().getUptime();
    }

    @Override
    public long getCrashTime() {
        return getSessionInfo().getCrashTime();
    }

    @Override
    public String getSessionId() {
        return getSessionInfo().getSessionId();
    }


    @Override
    public long getPid() {
        // A pid of 0 is treated as unset and read from the cache.
        return pid == 0 ? cacheManager.getPid() : pid;
    }

    @Override
    public SessionInfo getSessionInfo() {
        SessionInfo session = this.session;
        if (session != null) {
            return session;
        }

        // In-memory values are used only when sessionId is non-null and startTime is non-zero;
        // otherwise the cache supplies the snapshot.
        if (sessionId != null && startTime != 0) {
            this.session = new SessionInfo(startTime, uptime,crashTime, sessionId);
        } else {
            this.session = cacheManager.getSessionInfo();
        }
        // If the cache returns null, nothing is memoized and the next call tries again.
        return this.session;
    }

    public String getStringAt(long index) {
        return cacheManager.getStringAt(index);
    }

    public String getStringById(long id) {
        return cacheManager.getStringById(id);
    }

    public long getLongAt(long index) {
        return cacheManager.getLongAt(index);
    }

    public SessionInfo getSessionAt(long index) {
        return cacheManager.getSessionAt(index);
    }

    @Override
    public void setPid(long pid) {
        this.pid = pid;
        // Writing through to the cache keeps the getPid fallback consistent with this value.
        cacheManager.setPid(pid);
    }

    /**
     * Priority is versionName, then the cached version, then the argument; e.g. with versionName
     * empty and a cached "2.0", the result is "2.0" even when "1.0" is passed.
     */
    @Override
    public String resolveVersion(String version) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        String cacheVersion = cacheManager.getVersionName();

        if (TextUtils.isEmpty(cacheVersion)) {
            return version;
        }
        return cacheVersion;
    }

    public void addOomListener(IOOMCallback callback) {
        userData.addOomListener(callback);
    }

    public void removeOomListener(IOOMCallback callback) {
        userData.removeOomListener(callback);
    }

    public String getStringOrZero(long id) {
        String result = cacheManager.getString(id);
        // A null or empty cache result becomes the string "0".
        if (TextUtils.isEmpty(result)) {
            return "0";
        }
        return result;
    }

    public void addCrashFilter(ICrashFilter callback) {
        userData.setCrashFilter(callback);
    }

    @Override
    public void setBuildId(String buildId) {
        this.buildId = buildId;
        cacheManager.setBuildId(buildId);
    }

    @Override
    public void setVersionName(String versionName) {
        this.versionName = versionName;
        cacheManager.setVersionName(versionName);
    }

    public void addOomCallback(IOOMCallback callback) {
        userData.addOomCallback(callback);
    }

    public void addCrashListener(AnrListener listener) {
        userData.addLogFilter(listener);
    }

    public void setCrashCode(int id, String v) {
        userData.putIntData(id, v);
    }

    public void addCrashCallback(ICrashCallback callback, CrashType crashType) {
        userData.addCrashCallback(callback, crashType);
    }

    public void removeCrashCallback(ICrashCallback callback, CrashType crashType) {
        userData.removeCrashCallback(callback, crashType);
    }

    public void addOomCallbackType(IOOMCallback callback, CrashType type) {
        userData.addOomCallback(callback);
    }

    public void addCrashHandler(CrashHandler crashHandler, CrashType crashType) {
        userData.addTypeCallback(crashHandler, crashType);
    }

    public void addCustomPair(String key, String value) {
        userData.putJsonData(key,value);
    }
}
