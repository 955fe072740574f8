package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the maker's utility library (not served): a list of observers that may be changed
 * while it is iterated; each iteration walks the observers present when it began. Added by the
 * base part.
 */
public class ObserverList<E> implements Iterable<E> {
    private final List<E> observers = new ArrayList<>();

    public synchronized boolean add(E observer) {
        return observer != null && observers.add(observer);
    }

    /** Adds the observer once; false when it is null or already listed. */
    public synchronized boolean addObserver(E observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public synchronized boolean remove(E observer) {
        return observers.remove(observer);
    }

    public synchronized boolean removeObserver(E observer) {
        return observers.remove(observer);
    }

    public synchronized boolean contains(E observer) {
        return observers.contains(observer);
    }

    public synchronized boolean isEmpty() {
        return observers.isEmpty();
    }

    public synchronized int size() {
        return observers.size();
    }

    public synchronized void clear() {
        observers.clear();
    }

    @Override
    public synchronized Iterator<E> iterator() {
        return new ArrayList<>(observers).iterator();
    }
}
