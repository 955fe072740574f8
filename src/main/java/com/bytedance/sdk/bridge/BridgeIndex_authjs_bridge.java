/*
 * Registers the JavaScript bridge names "config" and "app.config" against AuthConfigBridge and, on
 * lookup, builds reflective BridgeRequest entries for that class. Both maps are static, so every
 * instance shares and grows the same registrations; getSubscriberInfoMap fills the name map if it
 * is empty, registers the matched class's methods, then copies every registered class into the
 * caller's map.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.js.auth.AuthConfigBridge;
import com.bytedance.sdk.bridge.model.BridgeCallContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_authjs_bridge implements SubscriberIndex {

    /**
     * Keyed by bridge class; each entry holds the BridgeRequest for each registered method name of
     * that class.
     */
    private static Map<Class<?>, SubscriberMethodMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    private void getSubscriberClassMap() {
        try {
            // Both names point to the same class, so a lookup by either one registers both
            // methods.
            sClassNameMap.put("config", AuthConfigBridge.class);
            sClassNameMap.put("app.config", AuthConfigBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        // Refilled on every call; putting the same keys again leaves the map's size unchanged.
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> subscriberInfoMap, String methodName) {
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }

        // An unknown name, e.g. "foo", registers nothing but still copies whatever earlier lookups
        // registered.
        if (sClassNameMap.containsKey(methodName)) {
            Class<?> cls = sClassNameMap.get(methodName);
            putSubscriberInfoMap(cls);
        }
        subscriberInfoMap.putAll(sSubscriberInfoMap);
    }

    private static void putSubscriberInfo(Class<?> cls, Method method, String methodName, String privilege, String thread, ParamInfo[] params) {
        // Lets the later reflective call reach the method even when it is not public.
        method.setAccessible(true);
        SubscriberMethodMap info;
        if (sSubscriberInfoMap.containsKey(cls)) {
            info = sSubscriberInfoMap.get(cls);
        } else {
            info = new SubscriberMethodMap();
            sSubscriberInfoMap.put(cls, info);
        }
        // Repeated registration puts the same method name into the existing SubscriberMethodMap again.
        info.addMethod(methodName, new BridgeRequest(method, methodName, privilege, thread, params));
    }

    public void putSubscriberInfoMap(Class<?> cls) {
        // Any class other than AuthConfigBridge is ignored.
        if (cls.equals(AuthConfigBridge.class)) {
            try {
                // The ParamInfo entries follow, in order, the parameter types given to
                // getDeclaredMethod: BridgeCallContext first, then the JSONObject bound under
                // "__all_params__".
                putSubscriberInfo(AuthConfigBridge.class,
                        AuthConfigBridge.class.getDeclaredMethod("config",
                                new Class[]{BridgeCallContext.class, JSONObject.class}),
                        "config", "public", "ASYNC",
                        new ParamInfo[]{
                                new ParamInfo(1),
                                new ParamInfo(0, JSONObject.class, "__all_params__", null,
                                        false)
                        });
                putSubscriberInfo(AuthConfigBridge.class,
                        AuthConfigBridge.class.getDeclaredMethod("appConfig",
                                new Class[]{BridgeCallContext.class, JSONObject.class}),
                        "app.config", "public", "ASYNC",
                        new ParamInfo[]{
                                new ParamInfo(1),
                                new ParamInfo(0, JSONObject.class, "__all_params__", null,
                                        false)
                        });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Dropping the class entry discards a partial registration, e.g. config stored
                // before appConfig was not found; the name map still holds both names, so the next
                // matching lookup tries again.
                sSubscriberInfoMap.remove(AuthConfigBridge.class);
            }


        }
    }
}
