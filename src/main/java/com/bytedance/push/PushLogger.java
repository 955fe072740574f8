package com.bytedance.push;

import android.util.Log;

import com.bytedance.push.notification.PushNotifier;

/**
 * Of the maker's push SDK (its missing part, written here): what the SDK's channels reach of it: its log, the
 * handler of an arrived message (shows it as a notification) and the monitor of channel
 * registrations.
 */
public final class PushLogger {
    private static final String TAG = "PushSdk";

    /** The SDK's log, written to logcat. */
    public static final class Logger {
        private volatile boolean debug;

        public void setDebug(boolean on) {
            debug = on;
        }

        public boolean isDebug() {
            return debug;
        }

        public void debug(String tag, String msg) {
            if (debug) {
                Log.d(TAG, tag + ": " + msg);
            }
        }

        public void log(String tag, String msg) {
            debug(tag, msg);
        }

        public void info(String tag, String msg) {
            Log.i(TAG, tag + ": " + msg);
        }

        public void error(String tag, String msg) {
            Log.e(TAG, tag + ": " + msg);
        }
    }

    /** Handles a message a channel received. */
    public interface MessageHandler {
        void handleMessage(String message, int pushChannel, String extra);
    }

    /** Keeps which channels registered. */
    public static final class RegisterMonitor {
        private final java.util.Set<Integer> registered = java.util.concurrent.ConcurrentHashMap.newKeySet();

        public void onChannelRegistered(int pushChannel) {
            registered.add(pushChannel);
        }

        public boolean isRegistered(int pushChannel) {
            return registered.contains(pushChannel);
        }
    }

    private static final Logger LOGGER = new Logger();
    private static final RegisterMonitor REGISTER_MONITOR = new RegisterMonitor();

    private PushLogger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static MessageHandler getMessageHandler() {
        return PushNotifier.getInstance();
    }

    public static RegisterMonitor getRegisterMonitor() {
        return REGISTER_MONITOR;
    }
}
