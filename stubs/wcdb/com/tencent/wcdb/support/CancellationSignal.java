package com.tencent.wcdb.support;

/**
 * Stand-in for WCDB's cancellation signal (see database/SQLiteDatabase): queries given one are not
 * cancelled.
 */
public final class CancellationSignal {

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
