/*
 * Singleton holding per-key method auth rules and per-group method lists, parsed from a JSON
 * access-key payload into an AuthRuleStore. updateAccessKey fills the store; getRules and
 * getGroupMethods, when the store is empty, first run loadAccessKey to replay the payload saved in
 * SharedPreferences. saveAccessKey only persists a payload, so applying one both now and on later
 * loads takes saveAccessKey plus updateAccessKey.
 */
package com.bytedance.sdk.bridge.auth.privilege;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.bridge.BridgeEnvironment;
import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeResult2;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.sdk.bridge.auth.rules.AuthRuleStore;
import com.bytedance.sdk.bridge.auth.rules.MethodAuthRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 桥接授权管理器
public class BridgeAuthManager {
    /**
     * Set only in the constructor, from the lazy config's isCancelled flag; false when no
     * BridgeService is registered.
     */
    private boolean enabled;
    /**
     * Set only in the constructor, from the lazy config's extra string; null without a
     * BridgeService.
     */
    private String accessKey;
    /**
     * Its maps are returned live, so parsing writes straight into what callers of getRules and
     * getGroupMethods hold.
     */
    private AuthRuleStore store = new AuthRuleStore();

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public static BridgeAuthManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Loads from storage only when the rules map is empty; any failure, such as a missing
     * application context, is printed and the map is returned anyway.
     */
    public Map<String, List<MethodAuthRule>> getRules() {
        try {
            if (this.store.getRules().isEmpty())
                loadAccessKey();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return this.store.getRules();
    }

    private BridgeAuthManager() {
        BridgeService bridgeService = ServiceManager.getService(BridgeService.class);
        if (bridgeService != null) {
            BridgeResult2 lazyConfig = bridgeService.initBridgeLazyConfig();
            this.enabled = lazyConfig.isCancelled();
            this.accessKey = lazyConfig.getExtra();
        }
    }

    /**
     * Reads what saveAccessKey stored; an empty string means nothing was saved and leaves the
     * store unchanged, while a bad payload throws JSONException, which the calling getter prints.
     */
    private void loadAccessKey() throws JSONException {
        Context context = BridgeEnvironment.Companion.getInstance().getApplicationContext();
        if (context == null)
            throw new RuntimeException("BridgeSDK can not get application context");
        String accessKeyContent = context.getSharedPreferences("JsBridgeAuthStore", 0)
                .getString("accessKeyContent", "");
        if (!accessKeyContent.isEmpty())
            updateAccessKey(accessKeyContent);
    }

    /**
     * Loads only when both maps are empty, so rules present without group methods prevent a reload
     * here.
     */
    public Map<String, List<String>> getGroupMethods() {
        try {
            if (this.store.getRules().isEmpty() && this.store.getGroupMethods().isEmpty())
                loadAccessKey();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return this.store.getGroupMethods();
    }

    /**
     * A null array yields an empty list; getString can throw JSONException, which propagates out
     * of updateAccessKey.
     */
    private List<String> parseList(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        if (jsonArray == null)
            return list;
        for (int i = 0; i < jsonArray.length(); i++)
            list.add(jsonArray.getString(i));
        return list;
    }

    /**
     * Puts keys without clearing first, so group keys from an earlier payload survive unless
     * repeated; a non-array value maps to an empty list.
     */
    private void parseGroupMethods(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            this.store.getGroupMethods().put(key, parseList(jsonObject.optJSONArray(key)));
        }
    }

    private void parseRules(JSONObject jsonObject) {
        // Clearing first makes each payload replace the earlier rules instead of merging with
        // them.
        this.store.getRules().clear();
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            // A key whose value is not an array gets no entry at all.
            if (jsonArray == null) {
                BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 authRules 为空");
                continue;
            }
            List<MethodAuthRule> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Non-object elements give null and are dropped, so a key's list may end up empty.
                MethodAuthRule methodAuthRule = parseRule(jsonArray.optJSONObject(i));
                if (methodAuthRule != null)
                    list.add(methodAuthRule);
            }
            this.store.getRules().put(key, list);
        }
    }

    private MethodAuthRule parseRule(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        MethodAuthRule methodAuthRule = new MethodAuthRule();
        // optString yields "" for a missing key, so a rule without "group" gets "" rather than
        // MethodAuthRule's "public" default.
        String pattern = jsonObject.optString("pattern");
        String group = jsonObject.optString("group");
        methodAuthRule.setPattern(pattern);
        methodAuthRule.setGroup(group);
        JSONArray includedMethodArray = jsonObject.optJSONArray("included_methods");
        // When the key is missing or not an array, the constructor's empty list stays and only a
        // warning is logged.
        if (includedMethodArray != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < includedMethodArray.length(); i++)
                arrayList.add(includedMethodArray.optString(i));
            methodAuthRule.setIncludedMethods(arrayList);
        } else {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 includedMethodArray 为空");
        }
        JSONArray excludedMethodArray = jsonObject.optJSONArray("excluded_methods");
        if (excludedMethodArray != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < excludedMethodArray.length(); i++)
                arrayList.add(excludedMethodArray.optString(i));
            methodAuthRule.setExcludedMethods(arrayList);
        } else {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 excludedMethodArray 为空");
        }
        return methodAuthRule;
    }

    /**
     * Throws at once without an application context; otherwise writes the raw payload on a new
     * thread, leaves the in-memory rules untouched, and only prints write errors.
     */
    public void saveAccessKey(final String accessKey) {
        final Context context = BridgeEnvironment.Companion.getInstance().getApplicationContext();
        if (context == null)
            throw new RuntimeException("BridgeSDK can not get application context");
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getSharedPreferences("JsBridgeAuthStore", 0).edit().putString("accessKeyContent", accessKey).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * Synchronized so two updates never parse at once. Text that is not a JSON array makes the
     * JSONArray constructor throw JSONException, and each early return keeps the current rules.
     */
    public synchronized void updateAccessKey(String accessKeyContent) throws JSONException {
        if (TextUtils.isEmpty(accessKeyContent)) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 accessKeyContent 为空");
            return;
        }
        JSONArray accessKeys = new JSONArray(accessKeyContent);
        if (accessKeys.length() <= 0) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "auth 请求成功，但是 accessKeys 为空");
            return;
        }
        JSONObject responseContent = null;
        // Takes the first object with package_type 3 and channel "_jsb_auth": in
        // [{"channel":"a","package_type":3},{"channel":"_jsb_auth","package_type":3}] the second
        // wins and any later match is ignored.
        for (int i = 0; i < accessKeys.length(); i++) {
            JSONObject jsonObject = accessKeys.optJSONObject(i);
            if (jsonObject != null) {
                String channel = jsonObject.optString("channel");
                int packageType = jsonObject.optInt("package_type");
                if (packageType == 3 && TextUtils.equals(channel, "_jsb_auth")) {
                    responseContent = jsonObject;
                    break;
                }
            }
        }
        if (responseContent == null) {
            BridgeLogger.INSTANCE.error("JsBridgeAuthManager", "找不到对应channel的responseContent");
            return;
        }
        // Without a content object neither rules nor group methods change.
        JSONObject content = responseContent.optJSONObject("content");
        if (content == null) {
            BridgeLogger.INSTANCE.warn("JsBridgeAuthManager", "请求成功，但 content 为空");
            return;
        }
        parseRules(content);
        // A missing overridden_methods object leaves the group map as it was.
        parseGroupMethods(responseContent.optJSONObject("overridden_methods"));
    }

    /**
     * Holder idiom: class initialization builds the instance once, on the first getInstance call,
     * thread-safely.
     */
    private static class InstanceHolder {
        private static final BridgeAuthManager instance = new BridgeAuthManager();
    }
}
