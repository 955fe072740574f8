package com.bytedance.push.s;

import android.app.Application;

import com.bytedance.push.process.PushProcessChecker;

/**
 * Stand-in for the maker's push SDK (not served): the push-process check under the short name the
 * code imports; b(application) is PushProcessChecker.shouldInit.
 */
public final class b_2 {
    private b_2() {
    }

    public static boolean b(Application application) {
        return PushProcessChecker.shouldInit(application);
    }
}
