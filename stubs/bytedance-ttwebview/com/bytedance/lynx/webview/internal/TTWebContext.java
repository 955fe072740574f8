package com.bytedance.lynx.webview.internal;

import android.content.Context;

/**
 * Stand-in for the maker's TTWebView SDK (not served): its process-wide context, the
 * application the SDK runs in (Android's WebView is used as it is, so no engine is held).
 */
public final class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();

    public static TTWebContext getInstance() {
        return INSTANCE;
    }

    private final GlueBridge glueBridge = new GlueBridge();

    public GlueBridge getGlueBridge() {
        return glueBridge;
    }

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
