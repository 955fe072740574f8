/*
 * Shown before asking again; it gets the full requested list and the denied subset and answers
 * through the RetryCallback.
 */
package com.ss.android.socialbase.permission.callback;

import android.app.Activity;

public interface RationaleHandler {
    void showRationale(Activity activity, RetryCallback retry, String[] permissions, String[] denied);
}
