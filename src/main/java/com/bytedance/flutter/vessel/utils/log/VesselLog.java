/*
 * Logging facade that prefixes every tag with "Vessel.", formats the message only when arguments
 * are given, and passes it to a replaceable ILog back end, an Android Log adapter by default.
 * Nothing is logged until openLog(true), because enabled starts false. Both settings are static
 * and shared by all callers.
 */
package com.bytedance.flutter.vessel.utils.log;

import android.util.Log;

public class VesselLog {

    private static final String TAG_PRE = "Vessel.";
    /**
     * setImpl(null) silences output rather than failing, because each logging call checks for
     * null.
     */
    private static ILog impl = new AndroidLog();
    private static boolean enabled = false;

    public static void openLog(boolean enabled) {
        VesselLog.enabled = enabled;
    }

    public static void setImpl(ILog impl) {
        VesselLog.impl = impl;
    }

    private static String format(String format, Object[] args) {
        // With no arguments the text passes through unformatted, so "100%" logs as is; with
        // arguments String.format applies, e.g. ("id=%d", 7) gives "id=7".
        if (args == null || args.length == 0) {
            return format;
        } else {
            return String.format(format, args);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (!enabled) {
            return;
        }
        // Read once into a local, so a concurrent setImpl between the null check and the call
        // cannot cause a NullPointerException.
        ILog log = impl;
        if (log == null) {
            return;
        }
        // A tag "Pay" is written as "Vessel.Pay".
        log.d(TAG_PRE + tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        if (!enabled) {
            return;
        }
        ILog log = impl;
        if (log == null) {
            return;
        }
        log.i(TAG_PRE + tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        if (!enabled) {
            return;
        }
        ILog log = impl;
        if (log == null) {
            return;
        }
        log.w(TAG_PRE + tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        if (!enabled) {
            return;
        }
        ILog log = impl;
        if (log == null) {
            return;
        }
        log.e(TAG_PRE + tag, format(format, args));
    }

    public static void e(String tag, String format, Throwable throwable, Object... args) {
        if (!enabled) {
            return;
        }
        ILog log = impl;
        if (log == null) {
            return;
        }
        log.e(TAG_PRE + tag, format(format, args), throwable);
    }

    /**
     * Default back end over android.util.Log; a call with a null tag or message is dropped
     * silently.
     */
    public static class AndroidLog implements ILog {
        @Override
        public void d(String tag, String message) {
            if (!(tag == null || message == null)) {
                Log.d(tag, message);
            }
        }

        @Override
        public void i(String tag, String message) {
            if (!(tag == null || message == null)) {
                Log.i(tag, message);
            }
        }

        @Override
        public void w(String tag, String message) {
            if (!(tag == null || message == null)) {
                Log.w(tag, message);
            }
        }

        @Override
        public void e(String tag, String message) {
            if (!(tag == null || message == null)) {
                Log.e(tag, message);
            }
        }

        @Override
        public void e(String tag, String message, Throwable throwable) {
            // This overload also drops the whole entry, message included, when throwable is null.
            if (!(tag == null || message == null || throwable == null)) {
                Log.e(tag, message, throwable);
            }
        }
    }
}
