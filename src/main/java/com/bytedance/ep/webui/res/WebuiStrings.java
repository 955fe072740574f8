package com.bytedance.ep.webui.res;

import com.bytedance.ep.R;

/**
 * The texts of a page's app download under the names the browser fragment uses.
 */
public final class WebuiStrings {
    public static final int downloadCanceled = R.string.webui_download_canceled;
    public static final int downloadPaused = R.string.webui_download_paused;
    public static final int downloadProgress = R.string.webui_download_progress;
    public static final int downloadStarted = R.string.webui_download_started;
    public static final int downloadSucceeded = R.string.webui_download_succeeded;
    public static final int downloadFailed = R.string.webui_download_failed;

    private WebuiStrings() {
    }
}
