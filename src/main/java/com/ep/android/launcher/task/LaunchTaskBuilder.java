/*
 * Collects a task's settings through chained setters, and submit hands the builder to
 * TaskScheduler.addTask. LaunchTask's constructor then copies the values out through the
 * package-private getters. Instances come only from the static create, which LaunchTask.newBuilder
 * calls.
 */
package com.ep.android.launcher.task;

import com.ep.android.launcher.callback.Check;
import com.ep.android.launcher.callback.Job;
import com.ep.android.launcher.callback.TaskListener;
import com.ep.android.launcher.constants.BuildMode;
import com.ep.android.launcher.constants.ProcessMode;
import com.ep.android.launcher.constants.TaskThreadMode;

import java.util.Arrays;
import java.util.List;

public class LaunchTaskBuilder {
    private List<Integer> blockingIds;
    private BuildMode buildMode;
    private TaskListener callback;
    private Check errorCallback;
    private List<Integer> extraIds;
    private List<Integer> ids;
    private int id;
    private String name;
    private ProcessMode processMode;
    private int priority;
    private Job runnable;
    private TaskThreadMode threadMode;

    int getId() {
        return this.id;
    }

    String getName() {
        return this.name;
    }

    List<Integer> getIds() {
        return this.ids;
    }

    TaskThreadMode getThreadMode() {
        return this.threadMode;
    }

    int getPriority() {
        return this.priority;
    }

    Job getRunnable() {
        return this.runnable;
    }

    TaskListener getCallback() {
        return this.callback;
    }

    Check getErrorCallback() {
        return this.errorCallback;
    }

    ProcessMode getProcessMode() {
        return this.processMode;
    }

    public List<Integer> getExtraIds() {
        return this.extraIds;
    }

    public List<Integer> getBlockingIds() {
        return this.blockingIds;
    }

    public BuildMode getBuildMode() {
        return this.buildMode;
    }

    static LaunchTaskBuilder create() {
        return new LaunchTaskBuilder();
    }

    /**
     * These defaults match LaunchTask's own: MAIN_POST thread mode, MAIN process mode, ALL build
     * mode and priority 10.
     */
    private LaunchTaskBuilder() {
        this.threadMode = TaskThreadMode.MAIN_POST;
        this.processMode = ProcessMode.MAIN;
        this.buildMode = BuildMode.ALL;
        this.priority = 10;
    }

    public LaunchTaskBuilder setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Stored as given; TaskRunnable later applies it as an Android thread priority when the task
     * runs off the main thread.
     */
    public LaunchTaskBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LaunchTaskBuilder setCallback(TaskListener taskListener) {
        this.callback = taskListener;
        return this;
    }

    public LaunchTaskBuilder setRunnable(Job job) {
        this.runnable = job;
        return this;
    }

    public LaunchTaskBuilder setProcessMode(ProcessMode processMode) {
        this.processMode = processMode;
        return this;
    }

    public LaunchTaskBuilder setThreadMode(TaskThreadMode taskThreadMode) {
        this.threadMode = taskThreadMode;
        return this;
    }

    public LaunchTaskBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * These are prerequisite ids: LaunchTask adopts this list as its preIds and counts how many
     * are still unfinished. Arrays.asList wraps the varargs array, so setIds() with no arguments
     * gives an empty list and no waiting.
     */
    public LaunchTaskBuilder setIds(Integer... ids) {
        this.ids = Arrays.asList(ids);
        return this;
    }

    /**
     * Returns whatever int TaskScheduler.addTask yields for this builder; the builder itself is
     * passed, not a LaunchTask.
     */
    public int submit() {
        return TaskScheduler.getInstance().addTask(this);
    }
}
