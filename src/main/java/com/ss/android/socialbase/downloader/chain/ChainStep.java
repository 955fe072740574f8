/*
 * Base class for chain steps: init copies the shared handles out of a DownloadContext into fields,
 * the pause, progress and cancel hooks do nothing by default, and isPausedOrCanceled keeps the
 * context's run status in line with the download's stored status.
 */
package com.ss.android.socialbase.downloader.chain;

import com.ss.android.socialbase.downloader.chain.interceptor.DownloadContext;
import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoStore;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

public abstract class ChainStep implements Interceptor {
    protected DownloadContext context;
    protected DownloadInfoStore downloader;
    protected DownloadEngine engine;
    protected DownloadInfo info;
    protected DownloadModel model;
    protected DownloadSettings settings;

    @Override
    public void onPause() {
    }

    @Override
    public void onProgress(long j, int i) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public Interceptor init(DownloadContext downloadContext) {
        // Every field below is read from the context once, so init must run before
        // isPausedOrCanceled, and returning this lets InterceptorChain.addInterceptor add the
        // step.
        this.context = downloadContext;
        this.downloader = downloadContext.infoStore;
        this.model = downloadContext.model;
        this.info = downloadContext.info;
        this.settings = downloadContext.settings;
        this.engine = downloadContext.engine;
        return this;
    }

    /**
     * Stored status -2 forces RUN_STATUS_PAUSE and -4 forces RUN_STATUS_CANCELED, both returning
     * true; any other status returns true only if the run status is already pause or canceled.
     * Example: status -2 while running sets PAUSE, returns true.
     */
    public boolean isPausedOrCanceled() {
        if (this.context.info.getStatus() == -2) {
            if (!(this.context.runStatus == RunStatus.RUN_STATUS_PAUSE)) {
                DownloadContext downloadContext = this.context;
                downloadContext.runStatus = RunStatus.RUN_STATUS_PAUSE;
                return true;
            }
            return true;
        } else if (this.context.info.getStatus() == -4) {
            if (!(this.context.runStatus == RunStatus.RUN_STATUS_CANCELED)) {
                DownloadContext downloadContext2 = this.context;
                downloadContext2.runStatus = RunStatus.RUN_STATUS_CANCELED;
                return true;
            }
            return true;
        } else if (!(this.context.runStatus == RunStatus.RUN_STATUS_CANCELED) && !(this.context.runStatus == RunStatus.RUN_STATUS_PAUSE)) {
            return false;
        } else {
            return true;
        }
    }
}
