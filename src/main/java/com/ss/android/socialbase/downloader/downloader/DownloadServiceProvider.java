/*
 * Holds process-wide state in static fields: one in-memory store and one thread pool shared by all
 * downloads. It also holds a context and a run-finish listener that are set later and read from
 * any thread, which is why they are volatile.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.impls.DefaultDownloadInfoStore;
import com.ss.android.socialbase.downloader.listener.RunFinishListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the downloader's parts share: the app's context, the store of downloads, the threads
 * downloads run on and who hears when a run ends.
 */
public final class DownloadServiceProvider {
    private static volatile Context context;
    private static volatile RunFinishListener runFinishListener;
    private static final DownloadInfoStore INFO_STORE = new DefaultDownloadInfoStore();
    /**
     * A fixed pool of three daemon threads named "downloader". At most three downloads run at
     * once, later ones wait in the pool's queue, and the threads do not keep the JVM alive.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "downloader");
        thread.setDaemon(true);
        return thread;
    });

    private DownloadServiceProvider() {
    }

    public static void setContext(Context appContext) {
        // Keeps the application context when there is one; null clears the field.
        context = appContext == null ? null : appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static DownloadInfoStore getInfoStore() {
        return INFO_STORE;
    }

    public static ExecutorService getDownloadExecutor() {
        return DOWNLOAD_EXECUTOR;
    }

    public static RunFinishListener getRunFinishListener() {
        return runFinishListener;
    }

    public static void setRunFinishListener(RunFinishListener listener) {
        runFinishListener = listener;
    }
}
