package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the maker's utility library (not served): a set that holds its items weakly.
 * a adds, b removes; iteration goes over a snapshot of the items still alive.
 */
public class c_2<T> implements Iterable<T> {
    private final Map<T, Boolean> items = new WeakHashMap<>();

    public synchronized void a(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void b(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> alive = new ArrayList<>(items.keySet());
        return Collections.unmodifiableList(alive).iterator();
    }
}
