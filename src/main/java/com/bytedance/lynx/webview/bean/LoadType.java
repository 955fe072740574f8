/*
 * Names the two WebView implementations, each with a display string that getName returns and
 * getLoadTypeByValue maps back.
 */
package com.bytedance.lynx.webview.bean;

public enum LoadType {
    SYSTEMWEBVIEW("SystemWebView"),
    TTWEBVIEW("TTWebView");

    private String mTypeName;

    LoadType(String name) {
        mTypeName = name;
    }

    public String getName() {
        return mTypeName;
    }

    public static LoadType getLoadTypeByValue(String name) {
        LoadType result;
        // Matching is exact and case-sensitive; any other string throws RuntimeException and a
        // null name throws NullPointerException.
        if (name.equals("SystemWebView")) {
            result = SYSTEMWEBVIEW;
        } else if (name.equals("TTWebView")) {
            result = TTWEBVIEW;
        } else {
            throw new RuntimeException("Incorrect load type " + name);
        }

        return result;
    }
}
