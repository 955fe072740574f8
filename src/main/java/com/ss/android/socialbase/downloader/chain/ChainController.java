package com.ss.android.socialbase.downloader.chain;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Moves a download chain on to its next step (proceed) or marks it canceled.
 */
public interface ChainController {
    void proceed() throws BaseException;

    void cancel();
}
