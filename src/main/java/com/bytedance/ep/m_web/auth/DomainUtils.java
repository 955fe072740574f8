/*
 * Decides whether a URL's host is on a domain allow list. The list is built once, when the class
 * loads, from the DomainConfig constants, two fixed domains and the non-empty entries of a
 * setting. isTrustedUrl scans that list for a match. getDomainWhiteList returns the same list
 * object, so a caller's changes affect later checks.
 */
package com.bytedance.ep.m_web.auth;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.exception.ExceptionMonitor;
import com.evsaria.android.business_utils.config.DomainConfig;
import com.evsaria.android.social.base.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DomainUtils {

    private static List<String> domainWhiteList = new ArrayList<String>() {{
        add(DomainConfig.DOMAIN_FOURTH);
        add(DomainConfig.DOMAIN_FIRST);
        add(DomainConfig.DOMAIN_THIRD);
        add(DomainConfig.DOMAIN_SEVENTH);
        add(DomainConfig.DOMAIN_SIXTH);
        add(DomainConfig.DOMAIN_EIGHTH);
        add(DomainConfig.DOMAIN_NINTH);
        add(DomainConfig.DOMAIN_TENTH);
        add(DomainConfig.DOMAIN_SECOND);
        add("fangxinjiefxj.com");
        add("pipix.com");
        // The setting is read only during class initialization, so later changes to it never reach
        // this list.
        JSONArray jsonArray = SettingsManager.getInstance().getValue("webview_white_list", new JSONArray(), "main_test");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String domain = jsonArray.optString(i);
                if (!TextUtils.isEmpty(domain)) {
                    add(domain);
                }
            } catch (Exception e) {
            }
        }
    }};

    public static List<String> getDomainWhiteList() {
        return domainWhiteList;
    }

    public static boolean isTrustedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String pageHost = uri.getHost();
            // A URL with no host, such as a relative path, gives false, and so does an empty list.
            if (pageHost != null && (domainWhiteList != null && !domainWhiteList.isEmpty())) {
                // Example: host "m.pipix.com" against "pipix.com" passes both the suffix test and
                // the dot test, so the result is true. An entry that starts with "." matches any
                // host that ends with it.
                for (int i = 0; i < domainWhiteList.size(); i++) {
                    String whiteUrl = domainWhiteList.get(i);
                    // A suffix match only counts at a label boundary, so "evilpipix.com" does not match "pipix.com"
                    if (!pageHost.equals(whiteUrl) && !(pageHost.endsWith(whiteUrl)
                            && (whiteUrl.startsWith(".") || pageHost.endsWith("." + whiteUrl)))) {
                        continue;
                    }
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            // Any failure while parsing or matching is reported with the URL and treated as a
            // non-match.
            ExceptionMonitor.report(e, url);
            return false;
        }
    }
}
