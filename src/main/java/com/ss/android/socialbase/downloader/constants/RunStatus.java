package com.ss.android.socialbase.downloader.constants;

/**
 * How a running download was asked to end early: paused or canceled (or not at all).
 */
public enum RunStatus {
    RUN_STATUS_NONE, RUN_STATUS_PAUSE, RUN_STATUS_CANCELED
}
