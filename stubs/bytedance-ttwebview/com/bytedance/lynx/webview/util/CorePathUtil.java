package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.TTWebContext;

import java.io.File;

/**
 * Stand-in for the maker's TTWebView SDK (not served): where a downloaded core of a given md5
 * lies, under the app's files folder ("webview_core/<md5>/", the second copy in "webview_core_alt/").
 */
public final class CorePathUtil {
    private static final String CORE_FILE = "libwebview.so";

    public static String getCoreFilePath(String md5) {
        return new File(new File(new File(TTWebContext.getInstance().getContext().getFilesDir(), "webview_core"), md5), CORE_FILE).getPath();
    }

    public static String getAltCoreFilePath(String md5) {
        return new File(new File(new File(TTWebContext.getInstance().getContext().getFilesDir(), "webview_core_alt"), md5), CORE_FILE).getPath();
    }
}
