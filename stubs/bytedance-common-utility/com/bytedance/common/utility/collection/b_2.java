package com.bytedance.common.utility.collection;

import java.util.Collection;

/** Stand-in for the maker's utility library (not served): collection checks. */
public final class b_2 {
    private b_2() {
    }

    /** Whether the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
