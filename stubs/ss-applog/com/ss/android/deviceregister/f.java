package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogAccess;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the maker's device registration (not served), under the short name the app
 * imports. Registration sends the SDK's header (app identity, the device's own openudid and
 * clientudid) to the log server, which answers with the device's device_id and install_id; both
 * are kept in AppLog.PREFS, so a later start loads them instead of registering again. Listeners
 * hear of a local load, of new ids and of the log settings.
 */
public final class f {
    private static final String TAG = "DeviceRegister";
    private static final Object LOCK = new Object();
    private static final CopyOnWriteArrayList<a_2> listeners = new CopyOnWriteArrayList<>();
    private static volatile Context context;
    private static boolean registered;

    /** Told what registration did. */
    public interface a_2 {
        /** The log server gave the device these ids. */
        void onDeviceRegistrationInfoChanged(String deviceId, String installId);

        /** The ids of an earlier registration were loaded (true) or none were kept (false). */
        void onDidLoadLocally(boolean success);

        /** The log settings arrived (success) after a registration; noPreviousDid: none was kept before. */
        void onRemoteConfigUpdate(boolean success, boolean noPreviousDid);
    }

    private f() {
    }

    public static void a(a_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Starts registration on the SDK's thread: force registers again even when ids are kept;
     * otherwise only a device without ids registers. async false registers on the caller's thread.
     */
    public static void a(boolean force, boolean async) {
        if (context == null) {
            return;
        }
        if (!force && !TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            return;
        }
        if (async && AppLogAccess.worker() != null) {
            AppLogAccess.worker().post(f::register);
        } else {
            register();
        }
    }

    /** Called by the SDK's start: loads the ids of an earlier registration. */
    public static void onInit(Context appContext) {
        context = appContext;
        boolean kept = !TextUtils.isEmpty(AppLog.getServerDeviceId()) && !TextUtils.isEmpty(AppLog.getInstallId());
        synchronized (LOCK) {
            registered = kept;
        }
        for (a_2 listener : listeners) {
            listener.onDidLoadLocally(kept);
        }
    }

    /** Called by the SDK when the log settings arrived (or failed to). */
    public static void onRemoteConfigUpdate(boolean success) {
        for (a_2 listener : listeners) {
            listener.onRemoteConfigUpdate(success, false);
        }
    }

    /** Waits at most timeoutMs for the device's ids. */
    public static void await(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (LOCK) {
            while (!registered) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return;
                }
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static void register() {
        JSONObject ids;
        try {
            JSONObject body = new JSONObject().put("magic_tag", "ss_app_log").put("header", AppLogAccess.header());
            ids = AppLogAccess.post(AppLogAccess.registerUrl(), body);
        } catch (Exception e) {
            Log.w(TAG, "registration failed: " + e);
            return;
        }
        String deviceId = ids.optString("device_id_str", ids.optString("device_id"));
        String installId = ids.optString("install_id_str", ids.optString("install_id"));
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId) || TextUtils.isEmpty(installId)) {
            Log.w(TAG, "registration gave no ids: " + ids);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AppLog.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("device_id", deviceId).putString("install_id", installId)
                .putBoolean("new_user", ids.optInt("new_user") > 0).commit();
        synchronized (LOCK) {
            registered = true;
            LOCK.notifyAll();
        }
        for (a_2 listener : listeners) {
            // one listener's failure neither keeps the ids from the others nor stops the SDK's thread
            try {
                listener.onDeviceRegistrationInfoChanged(deviceId, installId);
            } catch (RuntimeException e) {
                Log.w(TAG, "a registration listener failed: " + e);
            }
        }
        AppLogAccess.onRegistered();
    }
}
