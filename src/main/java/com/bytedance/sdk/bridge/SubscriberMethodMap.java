/*
 * Holds one class's bridge methods in a concurrent map keyed by call name.
 */
package com.bytedance.sdk.bridge;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberMethodMap {
    private final Map<String, BridgeRequest> methods;
    public SubscriberMethodMap() {
        methods = new ConcurrentHashMap<>();
    }
    public Collection<BridgeRequest> getMethods() {
        // Returns the map's live values view, which reflects later additions.
        return methods.values();
    }
    public boolean hasMethod(String name) {
        return methods.containsKey(name);
    }
    public void addMethod(String name, BridgeRequest method){
        try {
            // Replaces any entry with the same name. A null name or method makes ConcurrentHashMap
            // throw; the exception is caught and printed, and the map is left unchanged.
            methods.put(name, method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
