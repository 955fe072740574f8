/*
 * Exposes two static utdid lookups from different sources, each returning a constant placeholder
 * instead of a null id or one that f.a flags.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f;

public class UTDevice {
    public UTDevice() {
    }

    public static String getUtdid(Context context) {
        return readUtdid(context);
    }

    public static String getUtdidForUpdate(Context context) {
        return readUtdidForUpdate(context);
    }

    // Falls back to a fixed placeholder id when no utdid is available.
    private static String readUtdid(Context context) {
        // db itself may be null, so it is checked before db.e() is read, once for the test and
        // once for the result.
        a_2 db = b_2.b(context);
        return db != null && !f.a(db.e()) ? db.e() : "ffffffffffffffffffffffff";
    }

    private static String readUtdidForUpdate(Context context) {
        String utdid = c.a(context).g();
        return utdid != null && !f.a(utdid) ? utdid : "ffffffffffffffffffffffff";
    }
}
