/*
 * Maps objects to names in a static weak-keyed table, so an entry disappears once its object is
 * otherwise unreachable, and lists the names still registered. Both methods lock on the class.
 */
package com.bytedance.lynx.webview.extension;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class NameRegistry {
    private static final WeakHashMap<Object, String> objectNames = new WeakHashMap<>();

    private NameRegistry() {

    }

    /**
     * Returns a new set, so duplicate names collapse and callers can change it without touching
     * the registry.
     */
    public static Set<String> getAllNames() {
        synchronized (NameRegistry.class) {
            Set<String> nameSet = new HashSet<>();

            for (Map.Entry<Object, String> entry: objectNames.entrySet()) {
                nameSet.add(entry.getValue());
            }

            return nameSet;
        }
    }

    /**
     * Null keys are ignored; registering the same key again replaces its name.
     */
    public static void register(Object key, String name) {
        if (key == null) {
            return;
        }

        synchronized (NameRegistry.class) {
            objectNames.put(key, name);
        }
    }
}
