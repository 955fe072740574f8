/*
 * Registers reflective call metadata for PageControl's bridge methods so that a JavaScript message
 * name can be mapped to a Java method. getSubscriberInfoMap first fills a name-to-class table if
 * it is empty, then uses it to find the class for the requested name. It builds that class's
 * SubscriberInfo through putSubscriberInfoMap and putSubscriberInfo, and then copies every
 * registered class into the caller's map. Both tables are static, so all instances share them and
 * they persist across lookups.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.js.PageControl;
import com.bytedance.sdk.bridge.model.JsMessage;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_daed165571b1a12ece05ca835d048944_js_bridge implements IBridgeIndex {
    /**
     * Per-class method metadata, filled by putSubscriberInfo and emptied of PageControl if any of
     * its methods cannot be found.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<>();
    /**
     * Maps each bridge method name to its owning class; all six names here point at PageControl.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap(Class<?> type){
        // Any other class is ignored and leaves the static map unchanged.
        if (type.equals(PageControl.class)) {
            try {
                Class<PageControl> class0 = PageControl.class;
                // Each lookup names the exact parameter types, so a changed signature in
                // PageControl throws NoSuchMethodException and skips the remaining registrations.
                putSubscriberInfo(PageControl.class,
                        class0.getDeclaredMethod("close"),
                        "close", "public", "ASYNC", new ParamInfo[]{
                        });
                Class<PageControl> class1 = PageControl.class;
                putSubscriberInfo(PageControl.class,
                        class1.getDeclaredMethod("onPageVisible",JsMessage.class),
                        "onPageVisible", "public", "ASYNC", new ParamInfo[]{
                        new ParamInfo(1)
                        });
                Class<PageControl> class2 = PageControl.class;
                putSubscriberInfo(PageControl.class,
                        class2.getDeclaredMethod("onPageInvisible",JsMessage.class),
                        "onPageInvisible", "public", "ASYNC", new ParamInfo[]{
                        new ParamInfo(1)
                        });
                Class<PageControl> class3 = PageControl.class;
                putSubscriberInfo(PageControl.class,
                        class3.getDeclaredMethod("setSwipeEnabled"),
                        "setSwipeEnabled", "public", "ASYNC", new ParamInfo[]{
                        });
                Class<PageControl> class4 = PageControl.class;
                putSubscriberInfo(PageControl.class,
                        class4.getDeclaredMethod("setSwipeDisabled"),
                        "setSwipeDisabled", "public", "ASYNC", new ParamInfo[]{
                        });
                Class<PageControl> class5 = PageControl.class;
                // setTitle is the only entry registered under the "protected" group rather than
                // "public".
                putSubscriberInfo(PageControl.class,
                        class5.getDeclaredMethod("setTitle",String.class,JSONObject.class),
                        "setTitle", "protected", "ASYNC", new ParamInfo[]{
                        new ParamInfo(0, String.class, "title", "", false),
                        new ParamInfo(0, JSONObject.class, "__all_params__", null, false)
                        });
            } catch (NoSuchMethodException nse) {
                nse.printStackTrace();
                // Removing the whole class entry means a partly registered set of methods is never
                // exposed; a later matching lookup rebuilds it from scratch.
                sSubscriberInfoMap.remove(PageControl.class);
            }
        }
    }

    private static void putSubscriberInfo(Class<?> clazz, Method method, String methodName, String group, String threadMode, ParamInfo[] paramInfos) {
        // setAccessible lets the stored Method be invoked even when it is not public.
        method.setAccessible(true);
        SubscriberInfo subscriberInfo;
        // Get-or-create keeps one SubscriberInfo per class, so methods registered by later calls
        // land in the same entry.
        if(sSubscriberInfoMap.containsKey(clazz)) {
            subscriberInfo = sSubscriberInfoMap.get(clazz);
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(clazz, subscriberInfo);
        }
        subscriberInfo.putMethodInfo(methodName, new MethodInfo(method, methodName,group, threadMode, paramInfos));
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> info, String key) {
        // The name table is filled only on first use; its entries are constant, so one fill is
        // enough.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(key)) {
            // Registration runs again on every matching lookup and repeats the reflective lookups
            // for PageControl each time.
            putSubscriberInfoMap(sClassNameMap.get(key));
        }
        // The caller receives every class registered so far, not just the one for key; an unknown
        // key still copies any earlier registrations.
        info.putAll(sSubscriberInfoMap);
    }

    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("close", PageControl.class);
            sClassNameMap.put("onPageVisible", PageControl.class);
            sClassNameMap.put("onPageInvisible", PageControl.class);
            sClassNameMap.put("setSwipeEnabled", PageControl.class);
            sClassNameMap.put("setSwipeDisabled", PageControl.class);
            sClassNameMap.put("setTitle", PageControl.class);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classMap) {
        // Refills the static table on every call; putting the same keys again leaves its contents
        // unchanged.
        getSubscriberClassMap();
        classMap.putAll(sClassNameMap);
    }

}
