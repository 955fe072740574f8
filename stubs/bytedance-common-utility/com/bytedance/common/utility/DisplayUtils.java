// Stand-in for the maker's utility library (not served): its collection check as MediaManager calls it.
package com.bytedance.common.utility;

import java.util.Collection;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
