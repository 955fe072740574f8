/*
 * Resolves the app's distribution channel and its release build string from the build properties,
 * and caches the channel in a static field. isLocalTest builds on getChannel. Each public method
 * first asks PatchProxy and returns the proxy's result when it is marked supported.
 */
package com.bytedance.ep.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ChannelUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only a non-empty channel read from the properties. Fallback values are never stored
     * here, so a failed lookup is tried again on the next call.
     */
    private static String sChannel;

    public static boolean isLocalTest() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31501);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Compares against the resolved channel, so a fallback "update" result counts as not local
        // test.
        return "local_test".equals(getChannel());
    }

    public static String getChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31500);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Context context = AppHolder.applicationContext;

        // Checked before the context, so a cached channel is returned even when the context is
        // null.
        if (!TextUtils.isEmpty(sChannel)) {
            return sChannel;
        }

        if (context == null) {
            AppLogger.error("ChannelUtil", "context is null , give a default channel : " + "update ");
            return "update";
        }

        try {
            String channel = (String) BuildProperties.getProperties(context.getApplicationContext()).get("meta_umeng_channel");
            if (TextUtils.isEmpty(channel)) {
                AppLogger.error("ChannelUtil", "channel is null , from ss.properties , give a default channel : " + "update" + " 。 " + Log.getStackTraceString(new Throwable()));
                return "update";
            } else {
                sChannel = channel;
            }
        } catch (Exception e) {
            AppLogger.error("ChannelUtil", "channel is null , from ss.properties exception , give a default channel : " + "update ");
            return "update";
        }

        AppLogger.info("ChannelUtil", "finally return channel : " + sChannel);

        return sChannel;
    }

    public static String getBuildInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31502);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (context == null) {
            // A null context yields an empty string without reading any properties.
            return "";
        }
        // A missing release_build key also yields an empty string through the default argument.
        return BuildProperties.getProperties(context.getApplicationContext()).get("release_build", "");
    }
}
