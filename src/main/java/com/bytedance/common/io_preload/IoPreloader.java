/*
 * Runs file IO preloading on a background executor through a native-backed engine. init must
 * succeed first: it stores the context, the tracing flag and the executor, then creates a
 * MincorePreloadEngine with the given reporter, and only after that marks the class initialized.
 * preloadAll then queues a task that opens an optional trace section, loads the io-preload native
 * library on first use and asks the engine to preload the named set.
 */
package com.bytedance.common.io_preload;

import android.content.Context;
import android.os.Trace;

import com.bytedance.common.io_preload.mincore.MincorePreloadEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提供文件IO的预加载操作
 */
public class IoPreloader {

    /**
     * 初始化时传入的Context
     */
    private static Context appContext;

    /**
     * init调用之后为true
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 用于预加载任务的线程池
     */
    private static ExecutorService executor;

    /**
     * 是否记录Trace区段，默认为false
     */
    private static boolean tracing = false;

    /**
     * 底层引擎
     */
    private static PreloadEngine engine;

    /**
     * 原生库是否已加载
     */
    private static boolean libraryLoaded = false;

    public static Context getContext() {
        return appContext;
    }

    /**
     * 确保原生库被加载
     */
    static void ensureLibraryLoaded() {
        loadLibrary();
    }

    /**
     * 通过{@link java.lang.System#loadLibrary}加载原生库
     */
    private static void loadLibrary() {
        // After the first successful load this flag skips System.loadLibrary; it is set only once
        // loading returns, so a load that throws is tried again on the next call.
        if (libraryLoaded) {
            return;
        }
        System.loadLibrary("io-preload");
        libraryLoaded = true;
    }

    /**
     * 创建单线程的线程池
     * @return newFixedThreadPool
     */
    private static ExecutorService createExecutor() {
        // There is one worker thread named io_preload, so queued preload tasks run one at a time
        // in submission order.
        return Executors.newFixedThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("io_preload");
                return t;
            }
        });
    }

    /**
     * 结束Trace区段
     */
    private static void endTrace() {
        if (!tracing) {
            return;
        }

        Trace.endSection();
    }

    private static void beginTrace(String name) {
        if (!tracing) {
            return;
        }

        Trace.beginSection(name);
    }

    /**
     * 在线程池中执行全部预加载
     */
    public static void preloadAll(final String name) {
        // Calls made before a successful init, including after an init with a null context, are
        // dropped silently.
        if (!initialized.get()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // beginTrace and endTrace both check tracing and run in the same task, so a
                // section opens and closes on one thread, as Trace requires.
                beginTrace("IO_PreloadAll");
                // The native library loads on the worker thread, which keeps that cost off the
                // caller's thread.
                ensureLibraryLoaded();
                engine.preloadAll(name);
                endTrace();
            }
        };
        executor.execute(task);
    }

    /**
     * @param context Context
     * @param tracing 是否记录Trace
     * @param preloadReporter 汇报器
     */
    public static void init(Context context, boolean tracing, PreloadReporter preloadReporter) {
        init(context, tracing, createExecutor(), preloadReporter);
    }

    /**
     * 初始化工作
     */
    public static void init(Context context, boolean tracing,
                            ExecutorService executorService, PreloadReporter preloadReporter) {
        if (context == null) {
            return;
        }
        appContext = context;
        IoPreloader.tracing = tracing;
        executor = executorService;
        engine = new MincorePreloadEngine();
        engine.setReporter(preloadReporter);
        initialized.set(true);
    }
}
