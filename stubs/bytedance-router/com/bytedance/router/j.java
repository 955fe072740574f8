package com.bytedance.router;

import android.content.Context;

/**
 * The name under which the app's code reaches SmartRouter (see SmartRouter).
 */
public final class j {
    private j() {
    }

    public static RouteBuilder a(Context context, String url) {
        return SmartRouter.buildRoute(context, url);
    }
}
