package com.ta.utdid2.device;

import android.content.Context;

/**
 * Stand-in for the id updater of Alibaba's UTDID SDK (not served): g() reads the device's id
 * from the same store as b_2, making it there when there is none.
 */
public class c {
    private static c instance;

    private final Context context;

    private c(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c(context);
        }
        return instance;
    }

    public String g() {
        return b_2.readOrCreate(context);
    }
}
