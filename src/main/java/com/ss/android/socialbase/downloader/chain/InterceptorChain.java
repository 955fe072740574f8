/*
 * Runs a list of interceptors one at a time. currentIndex is a cursor, and each interceptor is
 * handed the chain and moves it forward by calling proceed again. The chain also broadcasts pause,
 * cancel and progress to every added interceptor. It keeps a volatile cancelled flag apart from
 * those broadcasts, which other code reads through isCancelled.
 */
package com.ss.android.socialbase.downloader.chain;

import com.ss.android.socialbase.downloader.chain.interceptor.DownloadContext;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorChain implements ChainController {
    private DownloadContext context;
    private int currentIndex;
    private List<Interceptor> interceptors;
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    public void reset() {
        // Rewinds the cursor so the next proceed starts again at the first interceptor.
        this.currentIndex = 0;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void proceed() throws BaseException {
        // Past the last step proceed returns without action; with eight interceptors the ninth
        // call finds index 8 and stops.
        if (this.currentIndex == this.interceptors.size()) {
            return;
        }
        Interceptor interceptor = this.interceptors.get(this.currentIndex);
        // Incremented before intercept so a proceed call made inside that interceptor picks the
        // next one instead of repeating it.
        this.currentIndex++;
        interceptor.intercept(this);
    }

    public InterceptorChain(DownloadContext downloadContext) {
        // A copy-on-write list lets the pause, cancel and progress broadcasts iterate from other
        // threads while interceptors are still being added.
        this.interceptors = new CopyOnWriteArrayList();
        this.cancelled = false;
        this.context = downloadContext;
    }

    public InterceptorChain addInterceptor(Interceptor interceptor) {
        Interceptor initialized = interceptor.init(this.context);
        // An interceptor whose init returns null is left out of the chain.
        if (initialized == null) {
            return this;
        }
        this.interceptors.add(initialized);
        return this;
    }

    public void onProgress(long j, int i) {
        for (Interceptor interceptor : this.interceptors) {
            interceptor.onProgress(j, i);
        }
    }

    public void pauseAll() {
        for (Interceptor interceptor : this.interceptors) {
            interceptor.onPause();
        }
    }

    public void cancelAll() {
        for (Interceptor interceptor : this.interceptors) {
            interceptor.onCancel();
        }
    }
}
