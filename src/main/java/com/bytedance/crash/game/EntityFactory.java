package com.bytedance.crash.game;

import android.os.Process;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.monitor.CrashMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: builds the report of a game engine's crash (a custom log with its stack). */
final class EntityFactory {
    private EntityFactory() {
    }

    static CrashBody create(CrashMonitor monitor, String threadName, long time, String title, String message,
                            String stack) throws JSONException {
        JSONObject data = new JSONObject().put("thread", threadName).put("crash_time", time).put("title", title)
                .put("message", message).put("stack", stack);
        return new CrashBody(Header.createHeader(monitor, time, CrashType.GAME, Process.myPid()),
                new JSONObject().put("data", data));
    }
}
