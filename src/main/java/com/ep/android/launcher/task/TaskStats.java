/*
 * Mutable per-task record of a cost time and four flags, all starting at zero or false.
 * TaskRunnable writes the time, which is the job's uptime duration in milliseconds, and only in
 * debug mode.
 */
package com.ep.android.launcher.task;

public class TaskStats {
    private long time = 0;
    private boolean started = false;
    private boolean stopped = false;
    private boolean root = false;
    private boolean serial = false;


    /**
     * Returns the value stored by setTime, not a computed duration.
     */
    public long getCostTime() {
        return time;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isStarted() {
        return started;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isSerial() {
        return serial;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }
}
