package com.bytedance.im.core.internal.task;

/**
 * The work of a task; runs on a worker thread.
 */
public interface ITaskRunnable<T> {

    T onRun();
}
