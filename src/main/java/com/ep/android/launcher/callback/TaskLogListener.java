/*
 * Implements the task lifecycle callbacks by writing one debug line per event through Logger2.
 * Because these are debug lines, nothing is printed unless the logger level is at or below debug.
 */
package com.ep.android.launcher.callback;

import com.ep.android.launcher.log.Logger2;
import com.ep.android.launcher.task.LaunchTask;

public class TaskLogListener implements TaskListener {

    @Override
    public void onPrepare(LaunchTask task) {
        Logger2.debug("onPrepare");

    }

    @Override
    public void onBeforeRun(LaunchTask task) {
        Logger2.debug("onBeforeRun");

    }

    @Override
    public void onFailed(LaunchTask task, Exception e, int times) {
        // The times argument is not logged, and a null exception message prints as null.
        Logger2.debug(String.format("%s launch failed %s", task.getName(), e.getMessage()));
    }

    @Override
    public void onAfterRun(LaunchTask task, long start, long end) {
        // Duration is end minus start: for example, start 1000 and end 1250 log a run time of 250.
        Logger2.debug(String.format("%s after run from %s to %s , run time is %s", task.getName(), String.valueOf(start), String.valueOf(end), String.valueOf(end - start)));
    }

    @Override
    public void onSuccess(LaunchTask task, long start, long end) {
        Logger2.debug(String.format("%s launch success from %s to %s , run time is %s", task.getName(), String.valueOf(start), String.valueOf(end), String.valueOf(end - start)));
    }
}
