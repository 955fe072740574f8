/*
 * Supplies network and plugin configuration, most of it read lazily from the app's string
 * resources through AppHolder.applicationContext and cached in static fields so later calls skip
 * the lookup. Every getter except getTncHosts first calls PatchProxy.proxy and returns that result
 * instead when isSupported is set. The string and collection caches count as missing while null or
 * empty, so an empty resource is looked up again on each call. The plugin host version is cached
 * once, even when it falls back to 0. getTncHosts needs no resource and returns a built-in host
 * list.
 */
package com.bytedance.ep.shell;

import android.text.TextUtils;

import com.bytedance.ep.utils.AppHolder;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShellConfig {

    public static ChangeQuickRedirect patchRedirect;

    private static String cachedServerHost;

    private static String cachedBackupHost;

    private static String cachedFallbackHost;

    /**
     * Starts empty so the first getTncHosts call installs the built-in list.
     */
    private static String[] tncHosts = new String[0];

    private static Integer cachedPluginHostVersion;

    private static Map<String, String> settingsMap = new HashMap<>();

    private static List<String> extraDomains = new ArrayList<>();

    /**
     * The same array object is returned each time, so a caller that writes into it changes what
     * later callers see.
     */
    public static String[] getTncHosts() {
        if (tncHosts == null || tncHosts.length == 0) {
            tncHosts = new String[]{
                "tnc3-node1.example",
                "tnc3-node2.example",
                "tnc3-node3.example",
            };
        }
        return tncHosts;
    }

    public static String getServerHost() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29060);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty cache triggers a lookup, so an empty resource string is read again on
        // every call; the backup and fallback getters follow the same pattern.
        if (TextUtils.isEmpty(cachedServerHost)) {
            cachedServerHost = AppHolder.applicationContext.getString(R.string.serverHostKey);
        }
        return cachedServerHost;
    }

    public static String getBackupHost() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29058);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(cachedBackupHost)) {
            cachedBackupHost = AppHolder.applicationContext.getString(R.string.backupHostKey);
        }
        return cachedBackupHost;
    }

    public static String getFallbackHost() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29059);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(cachedFallbackHost)) {
            cachedFallbackHost = AppHolder.applicationContext.getString(R.string.fallbackHostKey);
        }
        return cachedFallbackHost;
    }

    public static Map<String, String> getSettingsMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29061);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        // Loads only while the map is empty; once any key is present the resource is not parsed
        // again, and callers receive the live static map itself.
        if (settingsMap == null || settingsMap.size() == 0) {
            try {
                String settingsMapStr = AppHolder.applicationContext.getString(R.string.settingsMapKey);
                if (!TextUtils.isEmpty(settingsMapStr)) {
                    JSONObject jsonObject = new JSONObject(settingsMapStr);
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Android's JSONObject.getString coerces non-string values, so {"a":1}
                        // stores the key "a" with the value "1".
                        settingsMap.put(key, jsonObject.getString(key));
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is logged and any keys added before the failure are kept; if none
                // were added, the next call parses again.
                AppLogger.errorWithThrowable("NetworkConfig", "", e);
            }
        }
        return settingsMap;
    }

    public static List<String> getExtraDomains() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29062);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        if (extraDomains == null || extraDomains.size() == 0) {
            String extraDomainsStr = AppHolder.applicationContext.getString(R.string.extraDomainsKey);
            if (!TextUtils.isEmpty(extraDomainsStr)) {
                // Splits on commas without trimming: "a.example,b.example" gives two entries, "a,
                // b" keeps the leading space in " b", and split drops trailing empty pieces.
                extraDomains.addAll(Arrays.asList(extraDomainsStr.split(",")));
            }
        }
        return extraDomains;
    }

    public static int getPluginHostVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 29057);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Unlike the string caches, null marks not-loaded, so a fallback value of 0 is cached and
        // never re-read.
        if (cachedPluginHostVersion == null) {
            try {
                String verStr = AppHolder.applicationContext.getString(
                                R.string.pluginHostVersionKey);
                // Example: "12" gives 12 and an empty string gives 0, while "v1" throws
                // NumberFormatException and the catch stores 0.
                cachedPluginHostVersion = TextUtils.isEmpty(verStr) ? 0 : Integer.parseInt(verStr);
            } catch (Exception e) {
                cachedPluginHostVersion = 0;
                AppLogger.errorWithThrowable("NetworkConfig", "pluginHostVersion error", e);
            }
        }
        return cachedPluginHostVersion;
    }

}
