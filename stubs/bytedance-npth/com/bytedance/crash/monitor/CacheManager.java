package com.bytedance.crash.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for part of the maker's crash SDK (npth): what a monitor knows of its process (name,
 * build id, version, pid and its sessions, newest first), kept in the app's shared preferences
 * under the process name so that a later start can read it back. String slots: 0 the process
 * name, 1 the build id, 2 the version name; long slot 0 the pid.
 */
public class CacheManager {
    private static final int MAX_SESSIONS = 10;
    private final SharedPreferences prefs;

    public CacheManager(Context context) {
        this(context, null);
    }

    public CacheManager(Context context, String processName) {
        prefs = context == null ? null : context.getSharedPreferences(
                "npth_cache_" + (processName == null ? "default" : processName.replace(':', '_')), Context.MODE_PRIVATE);
    }

    private String str(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    private void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void setProcessName(String processName) {
        put("s0", processName);
    }

    public String getProcessName() {
        return str("s0");
    }

    public void setBuildId(String buildId) {
        put("s1", buildId);
    }

    public String getBuildId() {
        return str("s1");
    }

    public void setVersionName(String versionName) {
        put("s2", versionName);
    }

    public String getVersionName() {
        return str("s2");
    }

    public String getString(long id) {
        return str("s" + id);
    }

    public String getStringAt(long index) {
        return getString(index);
    }

    public String getStringById(long id) {
        return getString(id);
    }

    public void setPid(long pid) {
        if (prefs != null) {
            prefs.edit().putLong("l0", pid).apply();
        }
    }

    public long getPid() {
        return getLongAt(0);
    }

    public long getLongAt(long index) {
        return prefs == null ? 0 : prefs.getLong("l" + index, 0);
    }

    private JSONArray sessions() {
        try {
            return new JSONArray(str("sessions") == null ? "[]" : str("sessions"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Records a session as the newest; the oldest beyond ten are dropped. */
    public void setSessionInfo(long startTime, long uptime, long crashTime, String sessionId) {
        JSONArray old = sessions();
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("start", startTime).put("uptime", uptime).put("crash", crashTime)
                    .put("id", sessionId == null ? JSONObject.NULL : sessionId));
            for (int i = 0; i < old.length() && list.length() < MAX_SESSIONS; i++) {
                list.put(old.get(i));
            }
        } catch (Exception ignored) {
            // only numbers and strings are put
        }
        put("sessions", list.toString());
    }

    public SessionInfo getSessionInfo() {
        return getSessionAt(0);
    }

    /** The session recorded index starts ago (0: the newest); null when there is none. */
    public SessionInfo getSessionAt(long index) {
        JSONObject session = sessions().optJSONObject((int) index);
        if (session == null) {
            return null;
        }
        return new SessionInfo(session.optLong("start"), session.optLong("uptime"), session.optLong("crash"),
                session.isNull("id") ? null : session.optString("id"));
    }
}
