package com.bytedance.lynx.webview.internal;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the host app's info that an
 * AppInfoProvider hands the SDK; the files call none of its members.
 */
public class AppInfo {
}
