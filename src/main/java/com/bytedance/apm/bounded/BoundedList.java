/*
 * Keeps the most recent entries in order, dropping the oldest from the front when a new entry
 * arrives past the capacity check.
 */
package com.bytedance.apm.bounded;

import java.util.LinkedList;

public class BoundedList<T> {
    private LinkedList<T> items = new LinkedList<>();
    private int capacity;

    /**
     * Returns the backing list itself, so callers see and can change live contents.
     */
    public LinkedList<T> getItems() {
        return items;
    }

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    public void add(T entry) {
        if (items.size() > capacity) {
            items.removeFirst();
        }
        items.addLast(entry);
    }
}
