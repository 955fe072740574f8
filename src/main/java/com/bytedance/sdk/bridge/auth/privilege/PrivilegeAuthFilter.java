/*
 * Decides whether a bridge request from a target may run; for JS the target is an H5 URL string.
 * doCheck runs checkNewAuth first. That resolves the request's privilege group from
 * BridgeAuthManager and passes public calls at once. It then finds rules for the URL's host, and
 * the first rule whose pattern matches at the URL start decides by level and by include/exclude
 * lists. A FALSE result still passes protected calls that the delegate grants, while any exception
 * code or missing rule hands over to authorizeRefreshing and the delegate registry. The ruleMap,
 * fuzzyMatch and allowedPrefix fields are overwritten on every checkNewAuth call and shared by all
 * callers of one instance.
 */
package com.bytedance.sdk.bridge.auth.privilege;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.bridge.BridgeEnvironment;
import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeRequest;
import com.bytedance.sdk.bridge.auth.AbstractAuthChecker;
import com.bytedance.sdk.bridge.auth.rules.MethodAuthRule;
import com.bytedance.sdk.bridge.monitor.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * B is only passed through to the PrivilegeRegistry delegate; T is tested as a String URL in
 * checkNewAuth, and other target types skip the rule check.
 */
public class PrivilegeAuthFilter<T, B> extends AbstractAuthChecker<T> {
    // 这里的T对js来讲代表h5地址
    private Map<String, List<MethodAuthRule>> ruleMap;
    /**
     * Copy of BridgeAuthManager.isEnabled() from the latest checkNewAuth; authorizeRefreshing
     * takes its own parameter of the same name instead of this field.
     */
    private boolean fuzzyMatch;
    /**
     * Access key from BridgeAuthManager, which checkNewAuth treats as a URL prefix that grants
     * access outright.
     */
    private String allowedPrefix;

    /**
     * May be null; every use checks it, and with null the protected path denies and
     * authorizeRefreshing passes only public requests.
     */
    private PrivilegeRegistry<T, B> delegate;

    public PrivilegeAuthFilter(PrivilegeRegistry<T, B> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the part after the last dot, e.g. "app.user.share" gives "share"; an empty name or
     * one without a dot comes back unchanged. Because split drops trailing empty strings, "a.b."
     * gives "b".
     */
    private String lastSegment(String bridgeName) {
        if (TextUtils.isEmpty(bridgeName)) {
            return bridgeName;
        }
        String[] segments = bridgeName.split("\\.");
        if (segments != null && segments.length > 1) {
            return segments[segments.length - 1];
        }
        return bridgeName;
    }

    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static boolean matchesAllowedPrefix(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        int schemeEnd = prefix.indexOf("://");
        if (schemeEnd == -1 || prefix.indexOf('/', schemeEnd + 3) != -1) {
            return true;
        }
        // A prefix whose host Uri cannot read falls back to the startsWith result.
        String prefixHost = Uri.parse(prefix).getHost();
        if (TextUtils.isEmpty(prefixHost)) {
            return true;
        }
        String urlHost = parseHost(url);
        return urlHost != null && urlHost.equalsIgnoreCase(prefixHost);
    }

    private static String parseHost(String urlValue) {
        if (Build.VERSION.SDK_INT < 27) {
            int i = urlValue.indexOf('\\');
            if (i == -1) {
                return Uri.parse(urlValue).getHost();
            } else {
                String urlSubstring = urlValue.substring(0, i);
                return Uri.parse(urlSubstring).getHost();
            }
        }
        return Uri.parse(urlValue).getHost();
    }

    /**
     * Sets the request's privilege to the key of the first group, in the map's iteration order,
     * whose method list holds the full bridge name or, with caching enabled, any method with the
     * same last segment. With no match, or with a null request, an empty name or an empty map, the
     * privilege is left as it was, and callers read request.getPrivilege() afterwards.
     */
    private void resolvePrivilegeName(BridgeRequest request) {
        if (request == null) {
            return;
        }
        String bridgeName = request.getBridgeName();
        if (TextUtils.isEmpty(bridgeName)) {
            return;
        }
        Map<String, List<String>> groupMap = BridgeAuthManager.getInstance().getGroupMethods();
        if (groupMap == null || groupMap.isEmpty()) {
            return;
        }
        boolean cacheEnabled = BridgeEnvironment.Companion.getOptions().getCacheEnabled();
        String simpleName = lastSegment(bridgeName);
        for (Map.Entry<String, List<String>> entry : groupMap.entrySet()) {
            List<String> methods = entry.getValue();
            if (methods == null || methods.isEmpty()) {
                continue;
            }
            if (methods.contains(bridgeName)
                    || (cacheEnabled && containsSimpleName(methods, simpleName))) {
                request.setPrivilege(entry.getKey());
                return;
            }
        }
    }

    /**
     * Ranks used by isLevelAllowed; matching ignores case, and null, empty or unknown text ranks
     * -1.
     */
    private static int privilegeLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return -1;
        }
        String normalized = level.toLowerCase();
        switch (normalized) {
            case "public":
                return 1;
            case "protected":
                return 2;
            case "private":
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Only requests whose privilege is exactly "protected" reach the delegate, which is asked
     * about the target and the bridge name.
     */
    private boolean isProtectedAllowed(T targetUri, BridgeRequest request) {
        if (delegate == null) {
            return false;
        }
        if ("protected".equals(request.getPrivilege())) {
            return delegate.checkPrivilege(targetUri, request.getBridgeName());
        }
        return false;
    }

    /**
     * Called as isLevelAllowed(bridgeType, group), so it passes when the rule's group ranks at
     * least as high as the bridge's level. Bridge "protected" (2) under group "private" (3)
     * passes; bridge "private" (3) under group "public" (1) fails. An unrecognised bridge level
     * ranks -1 and so passes under any recognised group.
     */
    private static boolean isLevelAllowed(String methodLevel, String requestLevel) {
        if (TextUtils.isEmpty(methodLevel) || TextUtils.isEmpty(requestLevel)) {
            return false;
        }
        int methodRank = privilegeLevel(methodLevel);
        int requestRank = privilegeLevel(requestLevel);
        return requestRank >= methodRank;
    }

    /**
     * Compares by last segment on both sides, so "share" finds "a.b.share"; a null list gives
     * false.
     */
    private boolean containsSimpleName(List<String> methods, String simpleName) {
        if (methods == null) {
            return false;
        }
        for (String method : methods) {
            if (TextUtils.equals(lastSegment(method), simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TRUE comes only from a public privilege, the access-key prefix or a matched rule set, and
     * FALSE only from a matched rule set; every exception code and EXCEPTION_AUTH_RULE_EMPTY fall
     * through to authorizeRefreshing with the manager's enabled flag.
     */
    @Override
    protected boolean doCheck(T targetUri, BridgeRequest request) {
        // 先走新的鉴权，如果有新的鉴权结果，则使用新的。否则继续走老的
        switch (checkNewAuth(targetUri, request)) {
            // A rule set covered the host and denied the bridge, yet a protected bridge that the
            // delegate grants for this target still passes.
            case FALSE:
                return isProtectedAllowed(targetUri, request);
            case TRUE:
                return true;
            default:
        }
        return authorizeRefreshing(targetUri, request, BridgeAuthManager.getInstance().isEnabled());
    }

    /**
     * Order matters here. The delegate is cleared and the privilege resolved before anything else,
     * and a public privilege returns TRUE before rules are read. Rules are checked only when the
     * manager is enabled, its rule map is non-empty and the target is a String. Otherwise, or when
     * no rule key fits the host, the result is EXCEPTION_AUTH_RULE_EMPTY.
     */
    public NewPrivilegeAuthResult checkNewAuth(T targetUri, BridgeRequest request) {
        if (delegate != null) {
            delegate.clear();
        }
        resolvePrivilegeName(request);
        if ("public".equals(request.getPrivilege())) {
            return NewPrivilegeAuthResult.TRUE;
        }
        ruleMap = BridgeAuthManager.getInstance().getRules();
        fuzzyMatch = BridgeAuthManager.getInstance().isEnabled();
        allowedPrefix = BridgeAuthManager.getInstance().getAccessKey();

        if (fuzzyMatch && !ruleMap.isEmpty()) {
            if (targetUri instanceof String) {
                String url = (String) targetUri;
                if (TextUtils.isEmpty(url)) {
                    return NewPrivilegeAuthResult.EXCEPTION_EMPTY_URL;
                }

                // The access-key prefix is tested before the HTTP check, so a non-HTTP URL that
                // starts with the key still gets TRUE.
                if (!TextUtils.isEmpty(allowedPrefix)) {
                    if (matchesAllowedPrefix(url, allowedPrefix)) {
                        return NewPrivilegeAuthResult.TRUE;
                    }
                }

                if (!isHttpUrl(url)) {
                    return NewPrivilegeAuthResult.EXCEPTION_NOT_HTTP;
                }

                // Any RuntimeException in this block, such as an invalid rule pattern in
                // matchesRules, is reported with code 3 and turns into EXCEPTION_RUNTIME.
                try {
                    String host = parseHost(url);

                    BridgeLogger.INSTANCE.debug("PrivilegeAuthFilter", "auth url = " + url);

                    if (TextUtils.isEmpty(host)) {
                        return NewPrivilegeAuthResult.EXCEPTION_PARSE_HOST_ERROR;
                    }

                    String bridgeName = request.getBridgeName();
                    String bridgeType = request.getPrivilege();

                    // Reported with error code 1 before returning; this report sends no metric
                    // object.
                    if (TextUtils.isEmpty(bridgeName)) {
                        JSONObject categoryJson = new JSONObject();
                        try {
                            categoryJson.put("error_msg", "newJsAuth error, bridgeName is empty");
                            categoryJson.put("bridge_name", "bridgeName is empty");
                            categoryJson.put("error_code", 1);
                            categoryJson.put("event_type", "newAuth");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventReporter.INSTANCE.report(1, "newAuth", null, categoryJson);
                        return NewPrivilegeAuthResult.EXCEPTION_BRIDGE_NAME_EMPTY;
                    }

                    // Empty when resolvePrivilegeName found no group and the request carried none;
                    // reported with code 2.
                    if (TextUtils.isEmpty(bridgeType)) {
                        JSONObject categoryJson = new JSONObject();
                        try {
                            categoryJson.put("error_msg", "bridgePrivilege is empty");
                            categoryJson.put("bridge_name", bridgeName);
                            categoryJson.put("error_code", 2);
                            categoryJson.put("event_type", "newAuth");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventReporter.INSTANCE.report(2, "newAuth", null, categoryJson);
                        return NewPrivilegeAuthResult.EXCEPTION_BRIDGE_PRIVILEGE_EMPTY;
                    }

                    ruleMap = BridgeAuthManager.getInstance().getRules();

                    // The key is the last two labels of the host: "m.news.a.com" gives "a.com",
                    // and a host without dots, such as "localhost", is used whole.
                    String[] split = host.split("\\.");
                    String key;
                    if (split != null && split.length > 1) {
                        key = split[split.length - 2] + "." + split[split.length - 1];
                    } else {
                        key = host;
                    }

                    // A hit here decides the result even if the rules deny; the suffix scan below
                    // runs only when the two-label key is absent.
                    List<MethodAuthRule> rules = ruleMap.get(key);
                    if (rules != null) {
                        // 以主域名（如 a.com）为key能匹配到rules的情况，直接拿rules去校验
                        return matchResult(url, bridgeName, bridgeType, rules);
                    }

                    // Fallback for keys with more labels: host "x.a.b.com" fits key "a.b.com"
                    // because it ends with ".a.b.com", and the first fitting entry in the map's
                    // iteration order wins.
                    for (Map.Entry<String, List<MethodAuthRule>> entry : ruleMap.entrySet()) {
                        if (TextUtils.equals(host, entry.getKey())
                                || host.endsWith("." + entry.getKey())) {
                            return matchResult(url, bridgeName, bridgeType, entry.getValue());
                        }
                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();

                    JSONObject categoryJson = new JSONObject();
                    JSONObject metricJson = new JSONObject();
                    try {
                        categoryJson.put("error_msg", "exception : " + e.getMessage());
                        categoryJson.put("error_code", 3);
                        categoryJson.put("event_type", "newAuth");
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    EventReporter.INSTANCE.report(3, "newAuth", metricJson, categoryJson);
                    return NewPrivilegeAuthResult.EXCEPTION_RUNTIME;
                }
            }
        }

        // Also reached when the host fits no rule key, which sends doCheck to the legacy path.
        return NewPrivilegeAuthResult.EXCEPTION_AUTH_RULE_EMPTY;
    }

    /**
     * The fuzzyMatch parameter shadows the field; when it is true the delegate is cleared after
     * the privilege is resolved. A public privilege passes first, then a target the delegate
     * contains, then the protected check; with no delegate only public passes.
     */
    public boolean authorizeRefreshing(T targetUri, BridgeRequest request, boolean fuzzyMatch) {
        resolvePrivilegeName(request);
        if (fuzzyMatch) {
            if (delegate != null) {
                delegate.clear();
            }
        }
        if ("public".equals(request.getPrivilege())) {
            return true;
        } else if (delegate != null) {
            if (delegate.contains(targetUri)) {
                return true;
            } else {
                return isProtectedAllowed(targetUri, request);
            }
        }
        return false;
    }

    /**
     * Turns the boolean from matchesRules into TRUE or FALSE; it never yields an exception code.
     */
    private NewPrivilegeAuthResult matchResult(String url, String bridgeName, String bridgeType,
                                               List<MethodAuthRule> rules) {
        boolean matchPass = matchesRules(url, bridgeName, bridgeType, rules);
        if (matchPass) {
            return NewPrivilegeAuthResult.TRUE;
        } else {
            return NewPrivilegeAuthResult.FALSE;
        }
    }

    /**
     * Without a matching rule, or with a rule whose group is empty, the bridge is denied. With a
     * group, a bridge whose level the group covers is allowed unless excluded; otherwise it must
     * be included and not excluded. Names are compared in full and, with caching on, also by last
     * segment.
     */
    private boolean matchesRules(String url, String bridgeName, String bridgeType,
                                 List<MethodAuthRule> rules) {
        String group = "";
        List<String> includedMethods = new ArrayList<>();
        List<String> excludedMethods = new ArrayList<>();

        if (rules != null && rules.size() > 0) {
            // 以第一个从url开头匹配的规则为准
            ruleLoop:
            for (MethodAuthRule rule : rules) {
                if (rule != null) {
                    String patternStr = rule.getPattern();
                    // Each rule's pattern is compiled again on every call; an invalid pattern
                    // throws PatternSyntaxException, which checkNewAuth catches as
                    // EXCEPTION_RUNTIME.
                    Pattern pattern = Pattern.compile(patternStr);
                    Matcher matcher = pattern.matcher(url);
                    while (matcher.find()) {
                        String matched = matcher.group();
                        BridgeLogger.INSTANCE.debug("PrivilegeAuthFilter", "match str = " + matched + " matcher.start() " + matcher.start());
                        if (matcher.start() == 0) {
                            group = rule.getGroup();
                            includedMethods = rule.getIncludedMethods();
                            excludedMethods = rule.getExcludedMethods();
                            break ruleLoop;
                        }
                    }
                }
            }
        }

        // group stays "" when no rule matched, which denies.
        if (!TextUtils.isEmpty(group)) {
            if (isLevelAllowed(bridgeType, group)) {
                if (excludedMethods.contains(bridgeName)) {
                    return false;
                }
                // With caching on, an excluded entry with the same last segment also denies, e.g.
                // excluded "x.share" blocks bridge "y.share".
                if (BridgeEnvironment.Companion.getOptions().getCacheEnabled()) {
                    return !containsSimpleName(excludedMethods, lastSegment(bridgeName));
                }
                return true;
            } else {
                // A full-name inclusion is judged only against full-name exclusions, even with
                // caching on.
                if (includedMethods.contains(bridgeName)) {
                    return !excludedMethods.contains(bridgeName);
                }
                // With caching on, inclusion and exclusion compare last segments: included
                // "a.share" admits "b.share" unless some excluded entry also ends in "share".
                if (BridgeEnvironment.Companion.getOptions().getCacheEnabled()) {
                    String simpleName = lastSegment(bridgeName);
                    return containsSimpleName(includedMethods, simpleName)
                            && !containsSimpleName(excludedMethods, simpleName);
                }
                return false;
            }
        }
        return false;
    }
}
