package com.ss.android.message.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the maker's push SDK (not served): the device's Android id.
 */
public final class MessageUtils2 {
    private MessageUtils2() {
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
