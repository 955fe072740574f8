/*
 * Checks strings for http and https addresses and adds an https scheme to addresses that lack one;
 * both rely on the case-sensitive prefix test in isHttpUrl.
 */
package com.bytedance.ep.utils;

import android.text.TextUtils;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class UrlUtils {
    public static ChangeQuickRedirect quickRedirect;
    public static boolean isHttpUrl(String url) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, 31574);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        return true;
    }

    /**
     * Whether the string is a web address (http or https) that a request can be made to.
     */
    public static boolean isValidUrl(String url) {
        return isHttpUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    public static String addHttpsPrefix(String url) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, 31575);
        if (result.isSupported) {
            return (String) result.result;
        }

        // A null or empty address is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (!isHttpUrl(url)) {
            builder.insert(0, "https://");
        }
        return builder.toString();
    }
}
