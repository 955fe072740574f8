/*
 * Runs one download on a worker thread. The constructor fills a DownloadContext from the model.
 * run then builds two interceptor chains sharing that context, with the nested chain wrapped as
 * the main chain's last step, and drives them. Afterwards it turns any throwable into an engine
 * error, releases the run stats and session, and informs a finish listener and the info store.
 * pause and cancel may arrive from another thread; they set the run status and pass the signal to
 * the main chain's interceptors.
 */
package com.ss.android.socialbase.downloader.chain;

import android.os.Handler;

import com.ss.android.socialbase.downloader.chain.interceptor.DownloadContext;
import com.ss.android.socialbase.downloader.chain.interceptor.MainFifthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainFirstInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainFourthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainSecondInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainSeventhInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainSixthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.MainThirdInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.NestedChainInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.NestedFirstInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.NestedFourthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.NestedSecondInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.NestedThirdInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.eighth.NestedEighthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.fifth.NestedFifthInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.seventh.NestedSeventhInterceptor;
import com.ss.android.socialbase.downloader.chain.interceptor.sixth.NestedSixthInterceptor;
import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoReporter;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoTracker;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceProvider;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadInfoStore;
import com.ss.android.socialbase.downloader.listener.RunFinishListener;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadModel;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.util.concurrent.Future;

public class DownloadRunnable implements Runnable {
    /**
     * Shared by both chains and every interceptor in them, so a run-status change made here is
     * seen by all steps.
     */
    private DownloadContext context;
    /**
     * Created empty in the constructor and filled only inside run, so pause or cancel before run
     * reaches no interceptors.
     */
    private InterceptorChain controller;
    private Future future;

    public Future getFuture() {
        return this.future;
    }

    public DownloadModel getModel() {
        return this.context.model;
    }

    public boolean isSkipped() {
        return this.context.skipped;
    }

    public void startDownloader() {
        this.context.engine.start();
    }

    public void setHeld(boolean z) {
        this.context.held = z;
    }

    public int getId() {
        return this.context.info.getId();
    }

    /**
     * Called at the end of run and also from pause and cancel when the chain's cancelled flag is
     * clear.
     */
    private void releaseResources() {
        this.context.model.getRunStats().finish();
        this.context.model.getSession().close();
    }

    public void pause() {
        if (Logger2.isEnabled()) {
            Logger2.log("DownloadRunnable", this.context.info.getId(), "pause", "Run");
        }
        // Set before notifying interceptors so a step polling ChainStep.isPausedOrCanceled sees
        // the pause even if its onPause does nothing.
        this.context.runStatus = RunStatus.RUN_STATUS_PAUSE;
        this.controller.pauseAll();
        // The engine callback and resource release happen only while InterceptorChain.cancel has
        // not set the chain's flag.
        if (!this.controller.isCancelled()) {
            this.context.engine.onPause();
            releaseResources();
        }
    }

    public void cancel() {
        if (Logger2.isEnabled()) {
            Logger2.log("DownloadRunnable", this.context.info.getId(), "cancel", "Run");
        }
        // Same ordering as pause: status first, then the broadcast, then the engine and release
        // guarded by the chain flag.
        this.context.runStatus = RunStatus.RUN_STATUS_CANCELED;
        this.controller.cancelAll();
        if (!this.controller.isCancelled()) {
            this.context.engine.onCancel();
            releaseResources();
        }
    }

    @Override
    public void run() {
        // Start time kept in the run stats so the end-of-run log can print the elapsed
        // milliseconds.
        this.context.model.getRunStats().runStartTime = System.currentTimeMillis();
        if (Logger2.isEnabled()) {
            Logger2.log("DownloadRunnable", this.context.info.getId(), "run", "Run");
        }
        // Priority 10 is Android's background thread priority, keeping download work below UI
        // threads.
        android.os.Process.setThreadPriority(10);
        // Built with the same context as the main chain, so nested steps share its model, info and
        // run status.
        InterceptorChain nestedChain = new InterceptorChain(this.context).addInterceptor(new NestedFirstInterceptor()).addInterceptor(new NestedSecondInterceptor()).addInterceptor(new NestedThirdInterceptor()).addInterceptor(new NestedFourthInterceptor()).addInterceptor(new NestedFifthInterceptor()).addInterceptor(new NestedSixthInterceptor()).addInterceptor(new NestedSeventhInterceptor()).addInterceptor(new NestedEighthInterceptor());
        // The nested chain runs only when the main chain reaches this last step.
        this.controller.addInterceptor(new MainFirstInterceptor()).addInterceptor(new MainSecondInterceptor()).addInterceptor(new MainThirdInterceptor()).addInterceptor(new MainFourthInterceptor()).addInterceptor(new MainFifthInterceptor()).addInterceptor(new MainSixthInterceptor()).addInterceptor(new MainSeventhInterceptor()).addInterceptor(new NestedChainInterceptor(nestedChain));
        try {
            // Only the first interceptor is called here; each interceptor advances the chain by
            // calling proceed itself.
            this.controller.proceed();
        } catch (Throwable th) {
            th.printStackTrace();
            // Any throwable, including runtime errors, is reported to the engine as BaseException
            // 1045 and then execution continues to cleanup.
            this.context.engine.onError(new BaseException(1045, th));
        }
        // Reached after both normal completion and a caught failure.
        releaseResources();
        if (Logger2.isEnabled()) {
            Logger2.log("DownloadRunnable", this.context.info.getId(), "run", "Run Time:" + (System.currentTimeMillis() - this.context.model.getRunStats().runStartTime));
        }
        RunFinishListener runFinishListener = DownloadServiceProvider.getRunFinishListener();
        if (runFinishListener != null) {
            // The listener receives the status left on the info after the chain finished.
            runFinishListener.onRunFinished(this.context.info.getStatus());
        }
        try {
            // Only a DefaultDownloadInfoStore is told the runnable finished; a failure there is
            // printed and swallowed so run returns normally.
            if (this.context.infoStore instanceof DefaultDownloadInfoStore) {
                ((DefaultDownloadInfoStore) this.context.infoStore).onRunnableFinished(this);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void onProgress(long j, int i) {
        // Forwarded to every interceptor in the main chain.
        this.controller.onProgress(j, i);
    }

    /**
     * Order matters here: info is taken from the model before settings, tracker and reporter,
     * which all depend on it or its id.
     */
    public DownloadRunnable(DownloadModel downloadModel, Handler handler) {
        DownloadContext downloadContext = new DownloadContext();
        this.context = downloadContext;
        this.controller = new InterceptorChain(downloadContext);
        this.context.model = downloadModel;
        this.context.info = this.context.model.getDownloadInfo();
        this.context.engine = new DownloadEngine(downloadModel, handler);
        this.context.settings = DownloadSettings.obtain(this.context.info.getId());
        this.context.infoStore = DownloadServiceProvider.getInfoStore();
        this.context.tracker = new DownloadInfoTracker(this.context.info);
        this.context.reporter = new DownloadInfoReporter(this.context.info);
    }
}
