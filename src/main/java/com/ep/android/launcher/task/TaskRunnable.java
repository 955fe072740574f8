/*
 * Executes one LaunchTask from start to end. It notifies the task's own listener and the global
 * launch monitor through the prepare, before-run, after-run and success phases, waits for
 * prerequisites, runs the job, then finishes the task and has the scheduler notify dependents. An
 * AtomicInteger shared among runnables counts outstanding work, and whichever runnable brings it
 * to zero calls release on the scheduler.
 */
package com.ep.android.launcher.task;

import android.os.Process;
import android.os.SystemClock;

import com.ep.android.launcher.callback.Job;
import com.ep.android.launcher.callback.TaskListener;
import com.ep.android.launcher.log.Logger2;
import com.ep.android.launcher.util.ProcessUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskRunnable implements Runnable {
    private TaskScheduler listener;
    private LaunchTask task;
    private AtomicInteger counter;

    public TaskRunnable(TaskScheduler taskScheduler, LaunchTask launchTask, AtomicInteger atomicInteger) {
        this.listener = taskScheduler;
        this.task = launchTask;
        this.counter = atomicInteger;
    }

    @Override
    public void run() {
        if (this.task == null) {
            return;
        }
        Logger2.info(this.task.getName());
        Job runnable = this.task.getRunnable();
        // A task without a job returns here, before any callback fires.
        if (runnable == null) {
            return;
        }
        // Only worker threads get the task's priority; the main thread keeps its own.
        if (!ProcessUtils.isMainThread()) {
            Process.setThreadPriority(this.task.getPriority());
        }
        // Taken before prepare and the prerequisite wait, so the span passed to onSuccess includes
        // the waiting time, unlike the uptime pair taken around the job.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        TaskListener callback = this.task.getCallback();
        TaskListener launchMonitor = Launcher.getLaunchMonitor();
        if (callback != null) {
            callback.onPrepare(this.task);
        }
        if (launchMonitor != null) {
            launchMonitor.onPrepare(this.task);
        }
        // If the wait is interrupted, the failure is reported and the wait is repeated, so the job
        // runs only after its prerequisites have finished; the interrupt status is restored after.
        boolean interrupted = false;
        while (true) {
            try {
                Logger2.info(this.task.getName() + " startWaitForPreTasks");
                this.task.awaitPre();
                Logger2.info(this.task.getName() + " endWaitForPreTasks");
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                if (launchMonitor != null) {
                    // 1001 is the code passed for both an interrupted wait and a job exception.
                    launchMonitor.onFailed(this.task, e, 1001);
                }
                // An interrupt does not abort the task, so finish() and notifyDependents are
                // still reached.
                if (callback != null) {
                    callback.onFailed(this.task, e, 1001);
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (callback != null) {
            callback.onBeforeRun(this.task);
        }
        if (launchMonitor != null) {
            launchMonitor.onBeforeRun(this.task);
        }
        long startMillis = SystemClock.uptimeMillis();
        try {
            runnable.run();
            // The add sits after the job inside try, so debug mode records only jobs that returned
            // normally.
            if (Launcher.isDebugMode() && this.listener != null) {
                this.listener.getTaskList().add(this.task);
            }
        } catch (Exception e) {
            if (launchMonitor != null) {
                launchMonitor.onFailed(this.task, e, 1001);
            }
            // The exception does not propagate, so dependents are still notified and the counter
            // is still decremented.
            if (callback != null) {
                callback.onFailed(this.task, e, 1001);
            }
        }
        long endMillis = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.onAfterRun(this.task, startMillis, endMillis);
        }
        if (launchMonitor != null) {
            launchMonitor.onAfterRun(this.task, startMillis, endMillis);
        }
        if (Launcher.isDebugMode()) {
            // Debug mode only: for example, a start of 1150 and an end of 1200 store a cost of 50
            // ms.
            this.task.getStats().setTime(endMillis - startMillis);
        }
        // finish runs before notifyDependents, so anything waiting in awaitPost is already
        // released when dependents are told.
        this.task.finish();
        if (this.listener != null) {
            this.listener.notifyDependents(this.task);
        }
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        // The monitor hears success before the task's own listener, the reverse of the prepare
        // order.
        if (launchMonitor != null) {
            launchMonitor.onSuccess(this.task, elapsedRealtime, elapsedRealtime2);
        }
        if (callback != null) {
            callback.onSuccess(this.task, elapsedRealtime, elapsedRealtime2);
        }
        // With three runnables sharing a counter of 3, only the third to finish reaches 0 and
        // calls release.
        if (this.counter != null && this.counter.decrementAndGet() == 0 && this.listener != null) {
            this.listener.release();
        }
    }
}
