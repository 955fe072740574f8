/*
 * Reads host names once from string resources and turns them into https URL strings. Every host
 * field is a static final filled by getString on AppHolder.applicationContext during class
 * initialization, so that context must exist before Urls is first used. The derived URL fields
 * depend on being declared after apiHost and defaultHost. getApiHost and getMainHost both return
 * apiHost, so getBaseUrl and getHostUrl give the same strings. Most methods defer first to
 * PatchProxy.
 */
package com.bytedance.ep.business_utils.urls;

import com.bytedance.ep.business_utils.ApplicationHolder.ConfigKeys;
import com.bytedance.ep.utils.AppHolder;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class Urls {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * Each getString call resolves a ConfigKeys resource id. A missing resource throws during
     * class initialization, which leaves Urls unusable for the rest of the process.
     */
    public static final String hostA = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_A);
    public static final String hostB = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_B);
    public static final String hostC = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_C);
    public static final String hostD = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_D);
    public static final String hostE = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_E);
    public static final String hostF = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_F);
    public static final String hostG = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_G);
    public static final String hostH = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_H);
    public static final String hostI = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_I);
    public static final String hostJ = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_J);
    public static final String hostK = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_K);
    private static final String hostL = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_L);
    private static final String hostR = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_R);
    private static final String hostS = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_S);
    private static final String hostT = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_T);
    private static final String hostU = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_U);
    private static final String hostV = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_V);
    private static final String hostW = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_W);
    private static final String hostX = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_X);
    private static final String hostY = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_Y);
    private static final String hostZ = AppHolder.applicationContext.getString(ConfigKeys.KEY_HOST_Z);
    private static final String defaultHost = AppHolder.applicationContext.getString(ConfigKeys.KEY_DEFAULT_HOST);
    private static final String apiHost = AppHolder.applicationContext.getString(ConfigKeys.KEY_API_HOST);
    // initialized after the hosts it depends on
    public static final String hostHttpsUrl = getHostUrl(true);
    public static final String defaultHttpsUrl = toHttpsUrl(defaultHost);
    public static final String defaultHttpsHost = toHttpsHost(defaultHost);

    public static String getDefaultHost() {
        return defaultHost;
    }

    public static String getApiHost(){
        return apiHost;
    }

    public static String getMainHost(){
        return apiHost;
    }

    /**
     * Equals getBaseUrl(true), the same value that hostHttpsUrl holds, unless a proxied result is
     * returned.
     */
    public static String getDefaultBaseUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeRedirect, true, 2224);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toHttpsUrl(apiHost);
    }

    public static String toHttpsUrl(String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, null, changeRedirect, true, 2229);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "https://" + host + "/";
    }

    private static String toHttpsHost(String host) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host}, null, changeRedirect, true, 2226);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "https://" + host;
    }

    public static String getBaseUrl(boolean useSsl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(useSsl ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, 2219);
        if (result.isSupported) {
            return (String) result.result;
        }
        String main = getApiHost();
        if (useSsl) {
            return toHttpsUrl(main);
        }
        return toHttpsHost(main);
    }

    /**
     * Returns the same result as getBaseUrl, because getMainHost also returns apiHost.
     */
    public static String getHostUrl(boolean useSsl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(useSsl ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, 2227);
        if (result.isSupported) {
            return (String) result.result;
        }
        String main = getMainHost();
        if (useSsl) {
            return toHttpsUrl(main);
        }
        return toHttpsHost(main);
    }
}
