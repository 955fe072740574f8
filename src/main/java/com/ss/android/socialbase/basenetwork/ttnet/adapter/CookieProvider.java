/*
 * Supplies host lists and cookie strings to the network library through the interface it
 * implements. Both overrides first ask a store, keyed by the configured host suffix, for a host
 * list, and fall back to the settings' allowed hosts when that list is null or empty. The cookie
 * override returns cookies only for request hosts matching that list. It tries the web cookie jar
 * for the host suffix, then for the configured domain, then the passed cookie handler.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bytedance.ttnet.a.a_2;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CookieProvider implements com.bytedance.frameworks.baselib.network.http.e.h {
    /**
     * Stays null when constructed with null; the cookie override then returns null.
     */
    private NetworkSettings config;

    public CookieProvider(NetworkSettings config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * 返回可共享Cookie的host列表。
     */
    @Override
    public List<String> c(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Beyond being non-empty, url has no effect on the result.
        List<String> cookies = a_2.a(config.getAppLogContext().getContext()).c(config.getHostSuffix());
        if (cookies == null || cookies.isEmpty()) {
            cookies = config.getAllowedHosts();
        }
        return cookies;
    }

    /**
     * Matches the domain itself or its subdomains, so "xexample.com" does not match a domain entry "example.com".
     */
    private boolean hostMatches(String host, List<String> domains) {
        if (!TextUtils.isEmpty(host) && domains != null && !domains.isEmpty()) {
            for (String domain : domains) {
                // A domain with a leading dot is used as given. So ".example.com" matches
                // "api.example.com" but not the bare host "example.com", while "example.com"
                // matches both.
                if (host.equals(domain) || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 为匹配的host提供共享Cookie。
     */
    @Override
    public List<String> a(CookieManager cookieManager, com.bytedance.frameworks.baselib.network.http.impl.a_2 context, URI uri) {
        // When any precondition fails, including an empty host suffix, the method returns null.
        if (cookieManager != null && uri != null && config != null && !TextUtils.isEmpty(config.getHostSuffix())) {
            // Synchronizing on this serializes concurrent cookie lookups on the same provider.
            synchronized (this) {
                final List<String> domains = a_2.a(config.getAppLogContext().getContext()).c(config.getHostSuffix());
                List<String> cookies = domains;
                if (domains == null || domains.isEmpty()) {
                    cookies = config.getAllowedHosts();
                }
                String host = null;
                try {
                    host = uri.getHost();
                } catch (Exception ignored) {
                }
                if (!TextUtils.isEmpty(host) && hostMatches(host, cookies)) {
                    List<String> cookieList = new ArrayList<>();
                    String cookieStr;
                    cookieStr = cookieManager.getCookie(config.getHostSuffix());
                    if (!TextUtils.isEmpty(cookieStr)) {
                        cookieList.add(cookieStr);
                    }
                    // The domain is consulted only when the host suffix gave nothing, so at most
                    // one string comes from the cookie manager.
                    if (cookieList.isEmpty()) {
                        cookieStr = cookieManager.getCookie(config.getDomain());
                        if (!TextUtils.isEmpty(cookieStr)) {
                            cookieList.add(cookieStr);
                        }
                    }
                    if (cookieList.isEmpty() && context != null) {
                        try {
                            // The URI is built from the request's scheme plus the configured
                            // domain, not the request host. The handler's "Cookie" entry then
                            // replaces the list, and it is null when that key is absent.
                            Map<String, List<String>> cookieMap = context.get(URI.create(uri.getScheme() + "://" + config.getDomain()), new LinkedHashMap<>());
                            if (cookieMap != null && !cookieMap.isEmpty()) {
                                cookieList = cookieMap.get("Cookie");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    // A matching host can yield an empty list when no source has a cookie. A
                    // non-matching host yields null instead.
                    return cookieList;
                }
            }
        }
        return null;
    }
}
