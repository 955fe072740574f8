/*
 * Queue wrapper that forwards add and remove to the workFinishers queue given at construction.
 * isEmpty always reports true and poll always returns null, whatever that queue holds. add casts
 * each element to Runnable, so any other type throws ClassCastException.
 */
package com.evsaria.android.utils.data.sp;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {

    private static final String TAG = "QueuedWorkProxy";

    public ConcurrentLinkedQueue<Runnable> workFinishers;

    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> workFinishers) {
        this.workFinishers = workFinishers;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean add(E e) {
        return this.workFinishers.add((Runnable) e);
    }

    @Override
    public boolean remove(Object o) {
        return this.workFinishers.remove(o);
    }

    @Override
    public E poll() {
        return null;
    }
}
