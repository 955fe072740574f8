package com.bytedance.common.utility.collection;

import java.util.Collection;

/** Stand-in for the maker's utility library (not served): collection checks (b_2 is its obfuscated twin). */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Whether the collection is null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return b_2.a(collection);
    }
}
