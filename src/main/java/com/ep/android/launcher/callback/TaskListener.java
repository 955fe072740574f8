/*
 * Lifecycle callbacks for a launch task: preparation, just before running, each failure with an
 * attempt count, and after running and on success with start and end times.
 */
package com.ep.android.launcher.callback;

import com.ep.android.launcher.task.LaunchTask;

public interface TaskListener {
    public void onPrepare(LaunchTask task);
    public void onBeforeRun(LaunchTask task);
    public void onFailed(LaunchTask task, Exception e, int times);
    public void onAfterRun(LaunchTask task, long start, long end);
    public void onSuccess(LaunchTask task, long start, long end);
}
