package com.ss.android.download.a;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's download library's async loader (not served): a queued load runs the
 * callback's background step (first a) on a small pool and hands its result to the completion step
 * (second a) on the main thread. A key already queued is not queued again; at most maxQueue keys
 * wait, a load beyond that is refused.
 */
public class c_2<K, P1, P2, C, R> {
    public interface a_2<K, P1, P2, C, R> {
        R a(K key, P1 param1, P2 param2);

        void a(K key, P1 param1, P2 param2, C context, R result);
    }

    private final int maxQueue;
    private final ExecutorService executor;
    private final a_2<K, P1, P2, C, R> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<K, Boolean> queued = new LinkedHashMap<>();

    public c_2(int maxQueue, int threads, a_2<K, P1, P2, C, R> callback) {
        this.maxQueue = maxQueue;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads));
        this.callback = callback;
    }

    public void a(final K key, final P1 param1, final P2 param2, final C context) {
        synchronized (queued) {
            if (queued.containsKey(key) || queued.size() >= maxQueue) {
                return;
            }
            queued.put(key, Boolean.TRUE);
        }
        executor.execute(() -> {
            R result = null;
            try {
                result = callback.a(key, param1, param2);
            } finally {
                synchronized (queued) {
                    queued.remove(key);
                }
                final R r = result;
                mainHandler.post(() -> callback.a(key, param1, param2, context, r));
            }
        });
    }
}
