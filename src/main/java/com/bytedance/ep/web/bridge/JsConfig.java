/*
 * Holds one host's bridge permissions for one client id: the allowed call, info and event names,
 * its cache key, and when it was cached; null constructor arguments become empty strings.
 */
package com.bytedance.ep.web.bridge;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class JsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String host;
    public final String clientId;
    public String cacheKey;

    public final List<String> callNames = new ArrayList<>();
    public final List<String> infoNames = new ArrayList<>();
    public final List<String> eventNames = new ArrayList<>();

    public long lastUpdated;

    /**
     * The key depends on the host and the client id, so two client ids on one host have separate
     * cache entries.
     */
    public static String normalizeKey(String host, String clientId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{host, clientId}, null, changeQuickRedirect, true, 32298);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Examples: ("h", "c") gives "h|c", ("h", "") gives "h", and an empty host gives ""
        // whatever the client id, which loadConfig treats as no key.
        if (StringUtils.isEmpty(host)) {
            return "";
        }
        return StringUtils.isEmpty(clientId) ? host : host + "|" + clientId;
    }

    public JsConfig(String cacheKey, String host, String clientId) {
        this.host = host == null ? "" : host;
        this.clientId = clientId == null ? "" : clientId;
        this.cacheKey = cacheKey == null ? "" : cacheKey;
    }
}
