package com.bytedance.lynx.webview.internal;

import com.bytedance.lynx.webview.glue.ISdkToGlue;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the bridge to the loaded engine's glue.
 * No TTWebView engine is loaded (Android's WebView is used as it is), so there is no glue.
 */
public final class GlueBridge {
    public ISdkToGlue getSdkToGlue() {
        return null;
    }
}
