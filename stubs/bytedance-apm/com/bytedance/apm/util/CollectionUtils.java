package com.bytedance.apm.util;

import java.util.Collection;
import java.util.Iterator;

/** Stand-in for part of the maker's APM SDK, which is not served: removes the items of a collection that match a key. */
public final class CollectionUtils {
    public interface Matcher<T, K> {
        boolean match(T item, K key);
    }

    private CollectionUtils() {
    }

    public static <T, K> void removeMatching(Collection<T> items, K key, Matcher<T, K> matcher) {
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            if (matcher.match(it.next(), key)) {
                it.remove();
            }
        }
    }
}
