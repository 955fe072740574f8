/*
 * Lets a rationale resume the flow with proceed or end it as a denial with cancel.
 */
package com.ss.android.socialbase.permission.callback;

public interface RetryCallback {
    void proceed();

    void cancel();
}
