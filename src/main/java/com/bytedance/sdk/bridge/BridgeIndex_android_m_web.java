/*
 * Maps bridge function names called from web pages to the native handler methods of eleven bridge
 * classes, and builds the reflective metadata for a class only when one of its names is first
 * asked for. getSubscriberInfoMap fills the static name-to-class table on first use and looks up
 * the class for the requested name. It then has putSubscriberInfoMap resolve that class's methods
 * with getDeclaredMethod and describe their parameters, and putSubscriberInfo groups the results
 * per class. Both maps are static, so every instance shares what earlier lookups registered, and
 * each call copies the whole registry built so far into the caller's map.
 */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.bytedance.ep.m_web.bridge.AppInfoBridge;
import com.bytedance.ep.m_web.bridge.CloseBridge;
import com.bytedance.ep.m_web.bridge.MessageBoxBridge;
import com.bytedance.ep.m_web.bridge.NotchBridge;
import com.bytedance.ep.m_web.bridge.OpenBridge;
import com.bytedance.ep.m_web.bridge.PostMessageToNativeBridge;
import com.bytedance.ep.m_web.bridge.SnapshotBridge;
import com.bytedance.sdk.bridge.model.JsMessage;

public class BridgeIndex_android_m_web implements SubscriberIndex {

    /**
     * Registry of classes whose handlers have been resolved so far; it grows one class at a time
     * as names are requested and only shrinks when a method lookup fails.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap();
    /**
     * Fixed table of thirteen function names to their bridge classes; AccountBridge and
     * NotchBridge each appear under two names.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap();

    /**
     * Registers every handler of the given class in one go; a class not matched by any branch is
     * ignored. Each branch names the method by its exact parameter types. If a handler's signature
     * changes and its branch does not, getDeclaredMethod throws, the class's entry is removed, and
     * its functions stop resolving while the exception is only printed.
     */
    public void putSubscriberInfoMap(Class<?> clazz) {
        if (clazz.equals(PostMessageToNativeBridge.class)) {
            Method method;
            try {
                method = PostMessageToNativeBridge.class.getDeclaredMethod("postMessageToNative", JsMessage.class, String.class, JSONObject.class);
                // The descriptor array mirrors the method's parameters in order. ParamInfo(1)
                // stands for the leading JsMessage, and each later entry gives the Java type, the
                // key name, a default value and a boolean flag; JSONObject keys here default to
                // null.
                ParamInfo[] paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, String.class, "type", "", false),
                        new ParamInfo(0, JSONObject.class, "data", null, false)
                };
                putSubscriberInfo(PostMessageToNativeBridge.class, method, "app.postMessageToNative", "protected", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Removing the class drops its whole SubscriberInfo, not just the method that
                // failed.
                sSubscriberInfoMap.remove(PostMessageToNativeBridge.class);
            }
        } else if (clazz.equals(CloseBridge.class)) {
            try {
                putSubscriberInfo(CloseBridge.class, CloseBridge.class.getDeclaredMethod("close", JsMessage.class), "view.close", "public", "SYNC", new ParamInfo[]{new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(CloseBridge.class);
            }
        } else if (clazz.equals(com.bytedance.ep.m_web.bridge.UserInfoBridge.class)) {
            try {
                putSubscriberInfo(com.bytedance.ep.m_web.bridge.UserInfoBridge.class, com.bytedance.ep.m_web.bridge.UserInfoBridge.class.getDeclaredMethod("getAppInfo", JsMessage.class), "app.getUserInfo", "protected", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(com.bytedance.ep.m_web.bridge.UserInfoBridge.class);
            }
        } else if (clazz.equals(com.bytedance.ep.m_web.bridge.AccountBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                // Both AccountBridge handlers go into one SubscriberInfo. If thirdPartyAuth cannot
                // be found after logout was added, the removal in the catch discards logout as
                // well, so neither name resolves.
                putSubscriberInfo(com.bytedance.ep.m_web.bridge.AccountBridge.class, com.bytedance.ep.m_web.bridge.AccountBridge.class.getDeclaredMethod("logout", JsMessage.class), "app.logout", "protected", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                method = com.bytedance.ep.m_web.bridge.AccountBridge.class.getDeclaredMethod("thirdPartyAuth", JsMessage.class, String.class);
                paramInfos = new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, String.class, "platform", "", false)};

                putSubscriberInfo(com.bytedance.ep.m_web.bridge.AccountBridge.class, method, "app.thirdPartyAuth", "protected", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(com.bytedance.ep.m_web.bridge.AccountBridge.class);
            }
        } else if (clazz.equals(MessageBoxBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                method = MessageBoxBridge.class.getDeclaredMethod("fetch", JsMessage.class, String.class, String.class, String.class, String.class);
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, String.class, "message", "", false),
                        new ParamInfo(0, String.class, "content", "", false), new ParamInfo(0, String.class, "cancelText", "", false),
                        new ParamInfo(0, String.class, "confirmText", "", false)
                };
                putSubscriberInfo(MessageBoxBridge.class, method, "app.messageBox", "protected", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(MessageBoxBridge.class);
            }
        } else if (clazz.equals(com.bytedance.ep.m_web.bridge.FetchBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                method = com.bytedance.ep.m_web.bridge.FetchBridge.class.getDeclaredMethod("fetch", JsMessage.class, String.class, String.class, JSONObject.class, JSONObject.class, JSONObject.class);
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, String.class, "url", "", false),
                        new ParamInfo(0, String.class, "method", "", false), new ParamInfo(0, JSONObject.class, "params", null, false),
                        new ParamInfo(0, JSONObject.class, "data", null, false), new ParamInfo(0, JSONObject.class, "header", null, false)
                };
                putSubscriberInfo(com.bytedance.ep.m_web.bridge.FetchBridge.class, method, "app.fetch", "protected", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(com.bytedance.ep.m_web.bridge.FetchBridge.class);
            }
        } else if (clazz.equals(com.bytedance.ep.m_web.view.ImageLoadedBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                // The boxed Integer types must match the handler's declared parameters exactly for
                // getDeclaredMethod to find it; both keys default to null.
                method = com.bytedance.ep.m_web.view.ImageLoadedBridge.class.getDeclaredMethod("onImageLoaded", JsMessage.class, Integer.class, Integer.class);
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, Integer.class, "width", null, false), new ParamInfo(0, Integer.class, "height", null, false)
                };
                putSubscriberInfo(com.bytedance.ep.m_web.view.ImageLoadedBridge.class, method, "view.onImageLoaded", "public", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(com.bytedance.ep.m_web.view.ImageLoadedBridge.class);
            }
        } else if (clazz.equals(AppInfoBridge.class)) {
            try {
                putSubscriberInfo(AppInfoBridge.class, AppInfoBridge.class.getDeclaredMethod("getAppInfo", JsMessage.class), "app.getAppInfo", "protected", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(AppInfoBridge.class);
            }
        } else if (clazz.equals(SnapshotBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                method = SnapshotBridge.class.getDeclaredMethod("takeWebViewSnapshot", JsMessage.class, String.class);
                // This is the only parameter in this index registered with the final flag set to
                // true.
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, String.class, "url", "", true)
                };
                putSubscriberInfo(SnapshotBridge.class, method, "view.takeWebViewSnapshot", "public", "ASYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(SnapshotBridge.class);
            }
        } else if (clazz.equals(NotchBridge.class)) {
            try {
                putSubscriberInfo(NotchBridge.class, NotchBridge.class.getDeclaredMethod("hasNotch", JsMessage.class), "app.hasNotch", "protected", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                // If getStatusBarHeight is missing, the catch below also removes hasNotch, which
                // has already been added.
                putSubscriberInfo(NotchBridge.class, NotchBridge.class.getDeclaredMethod("getStatusBarHeight", JsMessage.class), "app.getStatusBarHeight", "protected", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(NotchBridge.class);
            }
        } else if (clazz.equals(OpenBridge.class)) {
            Method method;
            ParamInfo[] paramInfos;
            try {
                method = OpenBridge.class.getDeclaredMethod("open", JsMessage.class, String.class);
                paramInfos = new ParamInfo[]{
                        new ParamInfo(1), new ParamInfo(0, String.class, "url", "", false)
                };
                // view.open and view.close are the two handlers here registered with the SYNC
                // thread mode; all the others use ASYNC.
                putSubscriberInfo(OpenBridge.class, method, "view.open", "public", "SYNC", paramInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                sSubscriberInfoMap.remove(OpenBridge.class);
            }
        }
    }

    /**
     * Makes the method callable by reflection even when it is not public, then gets or creates the
     * class's SubscriberInfo and adds a MethodInfo keyed by function name. A second call for the
     * same class adds to that existing entry instead of creating a new one.
     */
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
     * Resolves only the class for functionName, then copies everything registered so far. For
     * example, a first call with app.thirdPartyAuth fills the name table, finds AccountBridge and
     * registers logout and thirdPartyAuth, so the caller's map receives one AccountBridge entry. A
     * later call with view.open adds OpenBridge and copies both. An unknown name registers
     * nothing, but the caller still gets any earlier entries, and a repeated name runs the
     * reflection again for its class.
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
     * Puts the same constant pairs on every call, so refilling the table leaves it unchanged.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put("app.postMessageToNative", PostMessageToNativeBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.close", CloseBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getUserInfo", com.bytedance.ep.m_web.bridge.UserInfoBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.logout", com.bytedance.ep.m_web.bridge.AccountBridge.class);
            sClassNameMap.put("app.thirdPartyAuth", com.bytedance.ep.m_web.bridge.AccountBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.messageBox", MessageBoxBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.fetch", com.bytedance.ep.m_web.bridge.FetchBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.onImageLoaded", com.bytedance.ep.m_web.view.ImageLoadedBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.getAppInfo", AppInfoBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.takeWebViewSnapshot", SnapshotBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("app.hasNotch", NotchBridge.class);
            sClassNameMap.put("app.getStatusBarHeight", NotchBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sClassNameMap.put("view.open", OpenBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the name table unconditionally, then copies all thirteen names into the caller's map
     * without resolving any handler methods.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassMap) {
        getSubscriberClassMap();
        subscriberClassMap.putAll(sClassNameMap);
    }
}
