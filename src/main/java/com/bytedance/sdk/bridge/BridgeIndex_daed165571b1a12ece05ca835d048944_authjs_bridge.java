/*
 * Applies the same lazy registry scheme to a single bridge class, ConfigBridge, whose config and
 * appConfig methods are exposed under the names config and app.config. A lookup of either name
 * fills the static name table if it is empty, resolves both methods together, and copies the
 * static registry into the caller's map.
 */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bytedance.sdk.bridge.js.auth.ConfigBridge;
import com.bytedance.sdk.bridge.model.JsMessage;

public class BridgeIndex_daed165571b1a12ece05ca835d048944_authjs_bridge implements SubscriberIndex {

    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap();
    private static Map<String, Class<?>> sClassNameMap = new HashMap();

    public void putSubscriberInfoMap(Class<?> clazz) {
        if (clazz.equals(ConfigBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                method = ConfigBridge.class.getDeclaredMethod("config", JsMessage.class, JSONObject.class);
                // After the leading JsMessage, both handlers take one JSONObject described under
                // the key __all_params__ with a null default.
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, JSONObject.class, "__all_params__", null, false)
                };
                putSubscriberInfo(ConfigBridge.class, method, "config", "public", "ASYNC", paramInfos);
                method = ConfigBridge.class.getDeclaredMethod("appConfig", JsMessage.class, JSONObject.class);
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, JSONObject.class, "__all_params__", null, false)
                };
                // Both MethodInfos are kept in the single ConfigBridge SubscriberInfo, keyed
                // config and app.config.
                putSubscriberInfo(ConfigBridge.class, method, "app.config", "public", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // If appConfig is missing, the entry already holding config is dropped too, so
                // neither name resolves.
                sSubscriberInfoMap.remove(ConfigBridge.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> subscriberClass, Method method, String functionName, String permission, String threadMode, ParamInfo[] paramInfos) {
        method.setAccessible(true);
        SubscriberInfo subscriberInfo;
        if (sSubscriberInfoMap.containsKey(subscriberClass)) {
            subscriberInfo = sSubscriberInfoMap.get(subscriberClass);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(subscriberClass, subscriberInfo);
        }
        subscriberInfo.putMethodInfo(functionName, new MethodInfo(method, functionName, permission, threadMode, paramInfos));
    }

    /**
     * For example, requesting app.config on a fresh index fills the two-name table, registers both
     * ConfigBridge handlers, and hands the caller one ConfigBridge entry. Any other name leaves
     * the caller's map with whatever was registered earlier.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String functionName) {
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(functionName)) {
            putSubscriberInfoMap(sClassNameMap.get(functionName));
        }
        subscriberInfoMap.putAll(sSubscriberInfoMap);
    }

    /**
     * Both names point at the same class, so either one triggers registration of both handlers.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("config", ConfigBridge.class);
            sClassNameMap.put("app.config", ConfigBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassMap) {
        getSubscriberClassMap();
        subscriberClassMap.putAll(sClassNameMap);
    }
}
