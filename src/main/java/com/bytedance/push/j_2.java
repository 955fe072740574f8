package com.bytedance.push;

import com.ss.android.newmedia.redbadge.RedBadgerManager;

/**
 * Of the maker's push SDK (its missing part, written here), under the short name the app imports:
 * the SDK's services (a()); p() is its red badge, whose a() starts it.
 */
public final class j_2 {
    private static final j_2 INSTANCE = new j_2();

    private j_2() {
    }

    public static j_2 a() {
        return INSTANCE;
    }

    public RedBadgerManager p() {
        return RedBadgerManager.inst();
    }
}
