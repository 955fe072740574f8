/*
 * Routes debug and error logs to the external ArtLogger from DynamicArt's config when one is set,
 * and to android.util.Log otherwise; the shorter overloads fill in default tags and a null
 * throwable.
 */
package com.bytedance.flutter.dynamicart.b;

import android.util.Log;

import com.bytedance.flutter.dynamicart.DynamicArt;

public class DynamicArtLog {

    public static void logError( String message){
        logError("dynamicError",message);

    }
    public static void logError(String tag, String message) {
        logError(tag, message, null);
    }

    public static void logDebug(String message) {
        logDebug("dynamicart", message);
    }

    public static void logDebug(String tag, String message) {
        logDebug(tag, message, null);
    }

    public static void logDebug(String tag, String message, Throwable throwable) {
        // The logger is looked up on every call, so one set in the config later takes effect at
        // once.
        ArtLogger logger = DynamicArt.getConfig().getExternalLogger();
        if (logger != null) {
            logger.debug(tag, message, throwable);
        } else {
            // A null throwable selects the two-argument Log call.
            if (throwable == null) {
                Log.d(tag, message);
            } else {
                Log.d(tag, message, throwable);
            }
        }
    }

    public static void logError(String tag, String message, Throwable throwable) {
        ArtLogger logger = DynamicArt.getConfig().getExternalLogger();
        if (logger != null) {
            logger.error(tag, message, throwable);
        } else {
            if (throwable == null) {
                Log.e(tag, message);
            } else {
                Log.e(tag, message, throwable);
            }
        }
    }
}
