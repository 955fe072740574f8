package com.bytedance.lynx.webview.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's TTWebView SDK (not served): whether the app's assets hold a file.
 */
public final class AssetUtils {
    public static boolean assetExists(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
