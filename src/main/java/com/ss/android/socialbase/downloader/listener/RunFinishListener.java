package com.ss.android.socialbase.downloader.listener;

/**
 * Told when a download's run ends, with the status it ended in.
 */
public interface RunFinishListener {
    void onRunFinished(int status);
}
