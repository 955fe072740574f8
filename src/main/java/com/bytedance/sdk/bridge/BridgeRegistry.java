package com.bytedance.sdk.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Both lists are copy-on-write, so reads may run while another thread adds entries.
 */
public class BridgeRegistry {

    private static final List<String> names = new CopyOnWriteArrayList<>();
    private static final List<SubscriberIndex> indexes = new CopyOnWriteArrayList<>();
    /**
     * Registers the generated index of each bridge module in the build, under its module name.
     */
    static void reset(){
        names.clear();
        names.add("js_bridge");
        indexes.add(new BridgeIndex_js_bridge());
        names.add("authjs_bridge");
        indexes.add(new BridgeIndex_authjs_bridge());
    }
    /**
     * Clears any indexes kept from before and returns the shared live list, so callers see later
     * changes to it.
     */
    public static List<SubscriberIndex> loadIndexes(){
        indexes.clear();
        reset();
        return indexes;
    }
}
