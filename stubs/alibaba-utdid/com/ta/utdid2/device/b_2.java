package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Stand-in for the id store of Alibaba's UTDID SDK (not served). The device's id is 24
 * characters of random bytes, made on first use and kept in the app's preferences.
 */
public class b_2 {
    private static final String PREFS = "utdid_store";
    private static final String KEY = "utdid";

    public static synchronized a_2 b(Context context) {
        if (context == null) {
            return null;
        }
        return new a_2(readOrCreate(context));
    }

    static synchronized String readOrCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY, utdid).commit();
        }
        return utdid;
    }
}
