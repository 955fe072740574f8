/*
 * Abstract host configuration that holds the pluggable services used by the dynamic art code. Most
 * getters create a default on their first call and keep it, and setters replace the stored
 * instance. The logger has no default, so getExternalLogger returns null until one is set.
 */
package com.bytedance.flutter.dynamicart;

import com.bytedance.flutter.dynamicart.a.ErrorInfoNotifier;
import com.bytedance.flutter.dynamicart.a.MainThreadErrorNotifier;
import com.bytedance.flutter.dynamicart.a.PluginDownloadCallback;
import com.bytedance.flutter.dynamicart.a.PluginDownloader;
import com.bytedance.flutter.dynamicart.http.ArtHttpClient;
import com.bytedance.flutter.dynamicart.http.DefaultDynamicHttpClient;
import com.bytedance.flutter.dynamicart.b.ArtLogger;
import com.bytedance.flutter.dynamicart.c.ArtReporter;
import com.bytedance.flutter.dynamicart.c.ExternalMonitorReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class DynamicArtConfig implements DynamicArtHost {

    private PluginDownloadCallback mDynamicDownloader;
    private ErrorInfoNotifier mErrorInfoNotifier;
    private MainThreadErrorNotifier mRealErrorInfoNotifier;
    private ArtLogger mLogger;
    private ArtReporter mReporter;

    private Executor mExecutor;

    private ArtHttpClient mHttpClient;

    public ArtLogger getExternalLogger() {
        return mLogger;
    }

    public PluginDownloadCallback getDynamicDownloader() {
        if (mDynamicDownloader == null) {
            mDynamicDownloader = new PluginDownloader();
        }
        return mDynamicDownloader;
    }

    /**
     * The caller's notifier is wrapped once in a MainThreadErrorNotifier and that wrapper is
     * cached, so setErrorInfoNotifier takes effect only if it is called before the first
     * getErrorInfoNotifier.
     */
    public ErrorInfoNotifier getErrorInfoNotifier() {
        if (mRealErrorInfoNotifier == null) {
            mRealErrorInfoNotifier = new MainThreadErrorNotifier(mErrorInfoNotifier);
        }
        return mRealErrorInfoNotifier;
    }


    public Executor getExecutor() {
        if (mExecutor == null) {
            // The default runs tasks one at a time on a single thread, in the order they were
            // submitted.
            mExecutor = Executors.newSingleThreadExecutor();
        }
        return mExecutor;
    }

    public ArtReporter getExternalReporter() {
        if (mReporter == null) {
            mReporter = new ExternalMonitorReporter();
        }
        return mReporter;
    }

    public ArtHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new DefaultDynamicHttpClient();
        }
        return mHttpClient;
    }

    /**
     * Passing null makes the next getDynamicDownloader call create a fresh PluginDownloader.
     */
    public void setDynamicDownloader(PluginDownloadCallback callback) {
        mDynamicDownloader = callback;
    }

    public void setErrorInfoNotifier(ErrorInfoNotifier notifier) {
        mErrorInfoNotifier = notifier;
    }

    public void setExternalLogger(ArtLogger mLogger) {
        this.mLogger = mLogger;
    }

    public void setExternalReporter(ArtReporter mReporter) {
        this.mReporter = mReporter;
    }

    public void setHttpClient(ArtHttpClient httpClient) {
        this.mHttpClient = httpClient;
    }

    /**
     * Any executor is accepted; nothing here checks that it runs tasks serially like the default.
     */
    public void setSerialExecutor(Executor executor) {
        this.mExecutor = executor;
    }
}
