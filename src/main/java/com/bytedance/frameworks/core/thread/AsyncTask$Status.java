package com.bytedance.frameworks.core.thread;

/**
 * 异步任务状态.
 */
public enum AsyncTask$Status {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,
    /**
     * Indicates that the task is running.
     */
    RUNNING,
    /**
     * Indicates that the task has finished.
     */
    FINISHED,
}
