/*
 * Maps JavaScript bridge call names to the two courseware handler classes, and on demand builds,
 * by reflection, a per-class table of handler methods with their parameter descriptions. The
 * framework first asks for the name-to-class map, then asks for method info by call name, and only
 * the class bound to that name has its methods looked up and stored. Both tables are static, so
 * every instance shares them and they grow across calls. Each info request hands back everything
 * registered so far, not only the class that was asked for.
 */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_courseware_api implements SubscriberIndex {
    /**
     * Per-class method tables, filled lazily by putSubscriberInfoMap and copied out whole by
     * getSubscriberInfoMap; an entry is removed again if any method lookup for its class fails.
     */
    private static Map<Class<?>, SubscriberMethodMap> subscriberInfoMap = new HashMap<>();
    /**
     * Call name to handler class: 3 names point at OldLegoJsBridgeModule and 14 at
     * LegoJsBridgeModule.
     */
    private static Map<String, Class<?>> classNameMap = new HashMap<>();


    /**
     * Fills classNameMap. Rerunning it puts the same keys and values again, so repeated calls
     * leave the map unchanged. Each class has its own try block, so a failure while adding one
     * class's names does not stop the other class's names from being added.
     */
    private void getSubscriberClassMap() {
        try {
            classNameMap.put("app.interactive", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            classNameMap.put("view.pageLoad", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            classNameMap.put("app.sendLogV3", com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            classNameMap.put("lego.sync", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.beginSubmitFeedBack", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.beginSubmitOptionFeedBack", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.quizSubmit", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.optionSubmit", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.failure", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.pageSwipe", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.dataLoad", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.mediaStatus", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("classroom.close", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("classroom.pageLoad", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.jsbLog", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("classroom.sendLog", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            classNameMap.put("lego.getSyncStatus", com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> strategyMap) {
        // Refills the static map before copying it, so the caller gets all 17 names even when this
        // is the first call on any instance.
        getSubscriberClassMap();
        strategyMap.putAll(classNameMap);
    }

    /**
     * Registers every bridge method of the given class, found by its Java name and exact parameter
     * types; any other class is ignored. A handler's Java name need not match its call name:
     * beginSubmit is published as lego.beginSubmitFeedBack and jsLog as lego.jsbLog. Renaming or
     * retyping a handler therefore means changing its getDeclaredMethod call here as well.
     */
    public void putSubscriberInfoMap(Class<?> clazz) {
        if (clazz.equals(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class)) {
            try {
                Method method = com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("appInteractive", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class);
                // Every ParamInfo array starts with ParamInfo(1), which lines up with the
                // BridgeCallContext first parameter. One ParamInfo(0, ...) follows for each
                // further parameter in declared order, giving its type, its name, a default (""
                // for strings, 0 for ints, null for JSONObject) and required false.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, method, "app.interactive", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "type", "", false),new ParamInfo(0, java.lang.String.class, "data", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("pageLoad", com.bytedance.sdk.bridge.model.BridgeCallContext.class);
                // pageLoad also exists on LegoJsBridgeModule, published there as
                // classroom.pageLoad; the two never clash because method tables are kept per
                // class.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, method, "view.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class.getDeclaredMethod("sendLogV3", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, org.json.JSONObject.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class, method, "app.sendLogV3", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "event", "", false),new ParamInfo(0, org.json.JSONObject.class, "params", null, false)});
            } catch (NoSuchMethodException e){
              e.printStackTrace();
              subscriberInfoMap.remove(com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule.class);
            }
        } else
        if (clazz.equals(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class)) {
            try {
                Method method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("sync", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.sync", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "type", "", false),new ParamInfo(0, java.lang.String.class, "data", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("beginSubmit", com.bytedance.sdk.bridge.model.BridgeCallContext.class, int.class);
                // Two call names, lego.beginSubmitFeedBack and lego.beginSubmitOptionFeedBack, go
                // to two distinct methods, beginSubmit and beginOptionSubmit, that share the same
                // signature: the context plus an int page_index.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.beginSubmitFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("beginOptionSubmit", com.bytedance.sdk.bridge.model.BridgeCallContext.class, int.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.beginSubmitOptionFeedBack", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("quizSubmit", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, int.class, java.lang.String.class, int.class);
                // quizSubmit takes six values after the context. The ParamInfo entries must follow
                // the parameter order given to getDeclaredMethod, here String, String, String,
                // int, String, int.
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.quizSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "submit_type", "", false),new ParamInfo(0, java.lang.String.class, "questions", "", false),new ParamInfo(0, java.lang.String.class, "status", "", false),new ParamInfo(0, int.class, "page_index", 0, false),new ParamInfo(0, java.lang.String.class, "user_answer", "", false),new ParamInfo(0, int.class, "question_source", 0, false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("optionSubmit", com.bytedance.sdk.bridge.model.BridgeCallContext.class, int.class, java.lang.String.class, int.class, int.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.optionSubmit", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false),new ParamInfo(0, java.lang.String.class, "option_key", "", false),new ParamInfo(0, int.class, "step", 0, false),new ParamInfo(0, int.class, "option_state", 0, false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("failure", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.failure", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "code", "", false),new ParamInfo(0, java.lang.String.class, "message", "", false),new ParamInfo(0, java.lang.String.class, "extra_data", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("pageSwipe", com.bytedance.sdk.bridge.model.BridgeCallContext.class, int.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.pageSwipe", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false),new ParamInfo(0, java.lang.String.class, "status", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("dataLoad", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.dataLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "data_url", "", false),new ParamInfo(0, java.lang.String.class, "status", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("mediaStatus", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.mediaStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "url", "", false),new ParamInfo(0, java.lang.String.class, "vid", "", false),new ParamInfo(0, java.lang.String.class, "node_id", "", false),new ParamInfo(0, java.lang.String.class, "status", "", false)});
                // close and pageLoad take only the context, so their arrays hold just
                // ParamInfo(1).
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("close", com.bytedance.sdk.bridge.model.BridgeCallContext.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "classroom.close", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("pageLoad", com.bytedance.sdk.bridge.model.BridgeCallContext.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "classroom.pageLoad", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("jsLog", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, java.lang.String.class, java.lang.String.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.jsbLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "level", "", false),new ParamInfo(0, java.lang.String.class, "tag", "", false),new ParamInfo(0, java.lang.String.class, "message", "", false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("sendLog", com.bytedance.sdk.bridge.model.BridgeCallContext.class, java.lang.String.class, org.json.JSONObject.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "classroom.sendLog", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, java.lang.String.class, "event", "", false),new ParamInfo(0, org.json.JSONObject.class, "params", null, false)});
                method = com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class.getDeclaredMethod("getSyncStatus", com.bytedance.sdk.bridge.model.BridgeCallContext.class, int.class);
                putSubscriberInfo(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class, method, "lego.getSyncStatus", "public", "ASYNC", new ParamInfo[]{new ParamInfo(1), new ParamInfo(0, int.class, "page_index", 0, false)});
            } catch (NoSuchMethodException e){
              e.printStackTrace();
              subscriberInfoMap.remove(com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule.class);
            }
        } 
    }

    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodMap> infoMap, String name) {
        // Fills the name map lazily when this runs before getSubscriberClassMap(Map) has been
        // called on any instance.
        if(classNameMap.isEmpty()){
            getSubscriberClassMap();
        }
        // Only the class bound to the requested name is scanned. For example, "lego.sync" leads to
        // LegoJsBridgeModule and registers all 14 of its methods, while an unknown name registers
        // nothing.
        if(classNameMap.containsKey(name)) {
            Class<?> clazz = classNameMap.get(name);
            // Asking again for any name of the same class rescans it and re-adds its methods. The
            // tables are keyed by call name, so the entries are replaced, not duplicated.
            putSubscriberInfoMap(clazz);
        }
        // Copies every class table registered so far, not just the one for name, so an unknown
        // name still returns the tables from earlier requests.
        infoMap.putAll(subscriberInfoMap);
    }

     /**
      * Wraps one reflected method in a BridgeRequest and files it under its call name in the table
      * for its class, creating that table on first use.
      */
     private static void putSubscriberInfo(Class<?> targetClass, Method method, String name, String access, String schedulerStrategy, ParamInfo[] paramInfos) {
        // Lets the method be invoked through reflection even when it is not public.
        method.setAccessible(true);
        SubscriberMethodMap methodMap = null;
        if(subscriberInfoMap.containsKey(targetClass)){
            methodMap = subscriberInfoMap.get(targetClass);
        } else {
            methodMap = new SubscriberMethodMap();
            subscriberInfoMap.put(targetClass, methodMap);
        }
        // A second add under the same call name replaces the first.
        methodMap.addMethod(name, new BridgeRequest(method, name, access, schedulerStrategy, paramInfos));
    }

}
