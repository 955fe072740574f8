package com.bytedance.push;

import com.ss.android.newmedia.redbadge.RedBadgerManager;

/**
 * Of the maker's push SDK (its missing part, written here):
 * the SDK's services (a()); p() is its red badge, whose a() starts it.
 */
public final class PushServices {
    private static final PushServices INSTANCE = new PushServices();

    private PushServices() {
    }

    public static PushServices a() {
        return INSTANCE;
    }

    public RedBadgerManager p() {
        return RedBadgerManager.inst();
    }
}
