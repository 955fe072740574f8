/*
 * Gives each view a stable integer id, stored as a view tag under a fixed resource key, so that
 * Bridges can key per-view modules by it. ensureBridgeId creates the tag on first use, while
 * getBridgeId only reads it. Both return -1 for a null view, and getBridgeId also returns -1 for
 * an untagged view.
 */
package com.bytedance.transbridgefluimpl;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

class ViewIDMarker {
    public static final int NO_ID = -1;
    private static final int BRIDGE_TAG_KEY = R.id.__bridge_tag__;
    private static AtomicInteger sLastId = new AtomicInteger(0);

    static int ensureBridgeId(View v) {
        BridgeTag tag = ensureBridgeTag(v);
        if (tag != null) {
            return tag.id;
        }
        return NO_ID;
    }

    static int getBridgeId(View v) {
        BridgeTag bridgeTag = getBridgeTag(v);
        if (bridgeTag != null) {
            return bridgeTag.id;
        }
        return NO_ID;
    }

    private static BridgeTag ensureBridgeTag(View v) {
        if (v != null) {
            BridgeTag tag = getBridgeTag(v);
            if (tag == null) {
                tag = new BridgeTag();
                v.setTag(BRIDGE_TAG_KEY, tag);
            }
            return tag;
        }
        return null;
    }

    private static BridgeTag getBridgeTag(View v) {
        if (v != null) {
            Object tag = v.getTag(BRIDGE_TAG_KEY);
            if (tag != null && tag instanceof BridgeTag) {
                return (BridgeTag) tag;
            }
        }
        return null;
    }

    private static class BridgeTag {
        /**
         * Ids come from a process-wide counter that starts at 1 and increases, staying clear of
         * NO_ID.
         */
        int id = sLastId.incrementAndGet();
    }
}
