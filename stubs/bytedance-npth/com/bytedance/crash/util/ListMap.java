package com.bytedance.crash.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for part of the maker's crash SDK (npth): a map from a key to a list of values, safe to change while read. */
public class ListMap<K, V> {
    private final Map<K, List<V>> map = new ConcurrentHashMap<>();

    public int size() {
        return map.size();
    }

    /** The values of the key, live; an empty list for a key with none. */
    public List<V> getList(K key) {
        List<V> list = map.get(key);
        return list == null ? Collections.<V>emptyList() : list;
    }

    public void add(K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    @SafeVarargs
    public final void addMulti(V value, K... keys) {
        for (K key : keys) {
            add(key, value);
        }
    }

    public void putAll(ListMap<K, V> other) {
        for (Map.Entry<K, List<V>> entry : other.map.entrySet()) {
            for (V value : new ArrayList<>(entry.getValue())) {
                add(entry.getKey(), value);
            }
        }
    }

    public void removeInList(K key, V value) {
        List<V> list = map.get(key);
        if (list != null) {
            list.remove(value);
        }
    }

    public void removeAll(V value) {
        for (List<V> list : map.values()) {
            list.remove(value);
        }
    }
}
