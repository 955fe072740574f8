/*
 * Routes work by string thread key onto executors, executor services and loopers registered by
 * applyConfig, falling back to shared defaults built through LazyInstance when a key is null or
 * unknown. Handlers are made per key on first use and cached, and the default handler is bound to
 * the background looper. runOnLooper runs a task inline when the caller is already on the target
 * looper and posts it otherwise. The methods ending in 2 take whichever key the map iterator
 * yields first, which ConcurrentHashMap does not order.
 */
package com.bytedance.bdinstall;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bytedance.bdinstall.util.LazyInstance;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    /**
     * The first three maps are filled only by applyConfig; handlers is filled only by getHandler,
     * with one Handler per key it is asked for.
     */
    private static Map<String, Executor> executors = new ConcurrentHashMap(4);
    private static Map<String, ExecutorService> executorServices = new ConcurrentHashMap(4);
    private static Map<String, Looper> loopers = new ConcurrentHashMap(4);
    private static Map<String, Handler> handlers = new ConcurrentHashMap(4);
    private static final LazyInstance<Executor> defaultExecutor = new LazyInstance<Executor>() {
        @Override
        protected Executor create(Object... objects) {
            // No queueing: each task goes to an idle thread or a new one, up to Integer.MAX_VALUE
            // threads, and idle threads end after 10 seconds.
            return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
    };
    private static final LazyInstance<ExecutorService> defaultExecutorService = new LazyInstance<ExecutorService>() {
        @Override
        protected ExecutorService create(Object... objects) {
            // Same unqueued pool, but idle threads end after 5 seconds.
            return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5L,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
    };
    private static final LazyInstance<Looper> backgroundLooper = new LazyInstance<Looper>() {
        @Override
        protected Looper create(Object... objects) {
            Looper looper;
            try {
                // If the background thread cannot be started, work falls back to the main looper
                // and so runs on the UI thread.
                HandlerThread thread = new HandlerThread("bd_install");
                thread.start();
                looper = thread.getLooper();
            } catch (Exception e) {
                looper = Looper.getMainLooper();
            }
            return looper;
        }
    };
    private static final LazyInstance<Handler> defaultHandler = new LazyInstance<Handler>() {
        @Override
        protected Handler create(Object... objects) {
            return new Handler(backgroundLooper.get());
        }
    };


    /**
     * handlers only holds handlers made by getHandler, so before any keyed call firstKey yields
     * null and the default handler is returned.
     */
    public static Handler getDefaultHandler() {
        return getHandler(firstKey(handlers));
    }
    public static Looper getLooper(String threadKey) {
        if (threadKey == null) {
            return backgroundLooper.get();
        }
        Looper looper = loopers.get(threadKey);
        if (looper == null) {
            looper = backgroundLooper.get();
        }
        return looper;
    }

    public static Handler getHandler(String threadKey) {
        if (threadKey == null) {
            return defaultHandler.get();
        }
        Handler handler = handlers.get(threadKey);
        if (handler == null) {
            Looper looper = getLooper(threadKey);
            if (looper != null) {
                // Cached on first use, so a key's looper should be registered through applyConfig
                // before its first getHandler call.
                handlers.put(threadKey, handler = new Handler(looper));
            } else {
                Logger2.log("getLooper return null");
            }
        }
        return handler;
    }

    private static Executor getExecutor(String threadKey) {
        if (threadKey == null) {
            return defaultExecutor.get();
        }
        Executor executor = executors.get(threadKey);
        if (executor == null) {
            executor = defaultExecutor.get();
        }
        return executor;
    }

    private static ExecutorService getExecutorService(String threadKey) {
        if (threadKey == null) {
            return defaultExecutorService.get();
        }
        ExecutorService executorService = executorServices.get(threadKey);
        if (executorService == null) {
            executorService = defaultExecutorService.get();
        }
        return executorService;
    }

    private static String firstKey(Map<String, ?> map) {
        String result = null;
        if (map != null && map.size() != 0) {
            Set<String> keys = map.keySet();
            if (keys != null && keys.size() > 0) {
                result = keys.iterator().next();
            }
        }
        return result;
    }
    public static <T> Future<T> submit2(Callable<T> callable) {
        return submitOn(firstKey(executorServices), callable);
    }

    /**
     * Picks the key of the first cached handler; with none cached, the null key sends the task to
     * the background looper.
     */
    public static void execute2(Runnable runnable) {
        runOnLooper(firstKey(handlers), runnable);
    }
    public static void executeOn(String threadKey, Runnable runnable) {
        getExecutor(threadKey).execute(runnable);
    }

    public static void executeOnService(String threadKey, Runnable runnable) {
        getExecutorService(threadKey).execute(runnable);
    }

    public static <T> Future<T> submitOn(String threadKey, Callable<T> callable) {
        return getExecutorService(threadKey).submit(callable);
    }

    public static void runOnLooper(String threadKey, Runnable runnable) {
        // Already on the target looper, the task runs synchronously, ahead of anything queued
        // there, instead of being posted.
        if(Looper.myLooper() == getLooper(threadKey)) {
            runnable.run();
        } else {
            Handler handler = getHandler(threadKey);
            if (handler == null) {
                handler = defaultHandler.get();
            }
            handler.post(runnable);
        }

    }

    /**
     * Null fields leave existing entries untouched, and nothing is ever removed here; a null key
     * with any non-null field makes ConcurrentHashMap.put throw NullPointerException.
     */
    static void applyConfig(String key, ThreadConfig config) {
        if(config == null) return;
        if(config.executor != null) executors.put(key, config.executor);
        if(config.executorService != null) executorServices.put(key, config.executorService);
        if(config.looper != null) loopers.put(key, config.looper);
    }

}
