/*
 * Applies the same pattern to PageBridge: six bridge names (close, onPageVisible, onPageInvisible,
 * setSwipeEnabled, setSwipeDisabled, setTitle) map to that one class, and a lookup by any of them
 * registers reflective BridgeRequest entries for all six. The static maps are shared by all
 * instances; getSubscriberInfoMap lazily fills the name map, registers on a match, and hands back
 * every class registered so far.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.js.PageBridge;
import com.bytedance.sdk.bridge.model.BridgeCallContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_js_bridge implements SubscriberIndex {

    /**
     * Holds one SubscriberMethodMap per class, created when the first method for that class is
     * registered.
     */
    private static Map<Class<?>, SubscriberMethodMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Re-putting the same six keys on each call leaves the name map unchanged.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("close", PageBridge.class);
            sClassNameMap.put("onPageVisible", PageBridge.class);
            sClassNameMap.put("onPageInvisible", PageBridge.class);
            sClassNameMap.put("setSwipeEnabled", PageBridge.class);
            sClassNameMap.put("setSwipeDisabled", PageBridge.class);
            sClassNameMap.put("setTitle", PageBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> subscriberInfoMap, String methodName) {
        // Only an empty name map triggers filling, so the first lookup works even before
        // getSubscriberClassMap(Map) has been called.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }

        // For "setTitle", cls is PageBridge, so all six methods are registered, not only setTitle,
        // and each further matching lookup registers them again.
        if (sClassNameMap.containsKey(methodName)) {
            Class<?> cls = sClassNameMap.get(methodName);
            putSubscriberInfoMap(cls);
        }
        // Copies all registered classes, not just the one that matched.
        subscriberInfoMap.putAll(sSubscriberInfoMap);
    }

    private static void putSubscriberInfo(Class<?> cls, Method method, String methodName, String privilege, String thread, ParamInfo[] params) {
        // Made accessible so the later reflective invoke also works on non-public methods.
        method.setAccessible(true);
        SubscriberMethodMap info;
        if (sSubscriberInfoMap.containsKey(cls)) {
            info = sSubscriberInfoMap.get(cls);
        } else {
            info = new SubscriberMethodMap();
            sSubscriberInfoMap.put(cls, info);
        }
        info.addMethod(methodName, new BridgeRequest(method, methodName, privilege, thread, params));
    }

    public void putSubscriberInfoMap(Class<?> cls) {
        if (cls.equals(PageBridge.class)) {
            try {
                // Methods with no parameters get an empty ParamInfo array; in every registration
                // here, the array length matches the parameter types given to getDeclaredMethod.
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("close",
                                new Class[]{}), "close",
                        "public", "ASYNC", new ParamInfo[]{});
                // ParamInfo(1) lines up with the single BridgeRequest parameter of this
                // method.
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("onPageVisible",
                                new Class[]{BridgeCallContext.class}),
                        "onPageVisible", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("onPageInvisible",
                                new Class[]{BridgeCallContext.class}),
                        "onPageInvisible", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("setSwipeEnabled",
                                new Class[]{}), "setSwipeEnabled",
                        "public", "ASYNC", new ParamInfo[]{});
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("setSwipeDisabled",
                                new Class[]{}), "setSwipeDisabled",
                        "public", "ASYNC", new ParamInfo[]{});
                // Only setTitle is registered with "protected" instead of "public"; its two
                // ParamInfo entries bind "title" to the String parameter and "__all_params__" to
                // the JSONObject one.
                putSubscriberInfo(PageBridge.class,
                        PageBridge.class.getDeclaredMethod("setTitle",
                                new Class[]{String.class, JSONObject.class}), "setTitle",
                        "protected", "ASYNC", new ParamInfo[]{
                                new ParamInfo(0, String.class, "title", "", false),
                                new ParamInfo(0, JSONObject.class, "__all_params__", null,
                                        false)
                        });
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // If any of the six lookups throws, the class entry is removed, dropping the
                // methods already stored in this pass; the next matching lookup retries from the
                // start.
                sSubscriberInfoMap.remove(PageBridge.class);
            }


        }
    }
}
