/*
 * Queue wrapper that forwards add and remove to the workFinishers queue given at construction, so
 * those calls never touch its own inherited storage. isEmpty and poll are overridden, so code that
 * checks this object for emptiness or polls it sees no items. The wrapped queue meanwhile keeps
 * collecting everything add delivers.
 */
package com.bytedance.ep.utils.data.sp;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every element passed to add. The reference is the constructor's argument itself, so
     * whoever supplied it sees the same contents.
     */
    public ConcurrentLinkedQueue<Runnable> workFinishers;
    private static final String TAG = "QueuedWorkProxy";

    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> workFinishers) {
        this.workFinishers = workFinishers;
    }

    // Always reports empty, whatever the wrapped queue holds.
    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean add(E e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 31963);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Casts to Runnable, so adding any other element type throws ClassCastException here. The
        // boolean returned is the wrapped queue's.
        return workFinishers.add((Runnable) e);
    }

    // Never hands out queued items.
    @Override
    public E poll() {
        return null;
    }

    @Override
    public boolean remove(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 31964);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return workFinishers.remove(o);
    }
}
