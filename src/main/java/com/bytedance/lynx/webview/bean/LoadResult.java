/*
 * Holds which WebView kind is in effect, plus its core version and MD5, and broadcasts it to
 * observers kept in one static queue that all instances share. Callers fill it through update,
 * updateFromLoadInfo or reset, then call notifyObservers, which runs each observer synchronously
 * on the calling thread.
 */
package com.bytedance.lynx.webview.bean;

import com.bytedance.lynx.webview.internal.InternalLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LoadResult extends ResultBase {
    /**
     * Static, so an observer registered once hears from every LoadResult instance; this class
     * offers no way to remove one.
     */
    private static ConcurrentLinkedQueue<LoadResultObserver> observers = new ConcurrentLinkedQueue<>();
    private LoadType loadType = LoadType.SYSTEMWEBVIEW;

    public LoadType getLoadType() {
        return loadType;
    }

    public LoadResult() {
        super();
        loadType = LoadType.SYSTEMWEBVIEW;
    }

    public interface LoadResultObserver {
        void onLoadResultChanged(LoadResult result);
    }

    public boolean isTTWebView() {
        return loadType == LoadType.TTWEBVIEW;
    }

    public boolean isSystemWebView() {
        return loadType == LoadType.SYSTEMWEBVIEW;
    }

    public void notifyObservers() {
        // Holding the class lock here and in addObserver stops a registration from interleaving
        // with a broadcast.
        synchronized (LoadResult.class) {
            for (LoadResultObserver observer : observers) {
                observer.onLoadResultChanged(this);
            }
        }
    }

    public synchronized void reset() {
        setCoreVersion("0620010001");
        setCoreMd5("");
        loadType = LoadType.SYSTEMWEBVIEW;
    }

    @Override
    public String toString() {
        return "LoadResult{" +
                "mLoadType=" + loadType +
                ", mCoreVersion=" + getCoreVersion() +
                ", mCoreMd5='" + getCoreMd5() +
                '}';
    }

    public void setLoadType(LoadType type) {
        loadType = type;
    }

    public static void addObserver(LoadResultObserver observer) {
        synchronized (LoadResult.class) {
            // contains compares with equals, so adding the same observer again is logged and
            // ignored and it never fires twice.
            if (observers.contains(observer)) {
                InternalLogger.log("addLoadResultObserver a already added observer " + observer);
            } else {
                observers.add(observer);
            }
        }
    }

    public synchronized void updateFromLoadInfo(LoadInfo info) {
        // set load type from the load info's version
        if (info.isDefaultVersion()) {
            loadType = LoadType.SYSTEMWEBVIEW;
        } else {
            loadType = LoadType.TTWEBVIEW;
        }

        setCoreVersion(info.getCoreVersion());
        setCoreMd5(info.getCoreMd5());
    }

    public synchronized void update(String coreVersion, String coreMd5, LoadType loadType) {
        setCoreVersion(coreVersion);
        setCoreMd5(coreMd5);
        this.loadType = loadType;
    }
}
