/*
 * A thread-safe object pool that also keeps a running count of the instances currently held in it.
 */
package com.alvabex.touchtileimageview.drawable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pool的实现，提供计数统计。
 * 使用AtomicInteger来保证计数的准确性。
 */
class CountingPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> {
    private AtomicInteger count = new AtomicInteger();

    int getCount() {
        return count.get();
    }

    @Override
    public T acquire() {
        T t = super.acquire();
        if (t != null) {
            // Only a real hit decrements; an empty pool returns null and leaves the count alone.
            count.getAndDecrement();
        }
        return t;
    }

    CountingPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(T t) {
        boolean ok = super.release(t);
        if (ok) {
            count.getAndIncrement();
        }
        return ok;
    }
}
