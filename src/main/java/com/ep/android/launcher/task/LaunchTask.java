/*
 * Describes one startup task and controls when it may be dispatched. A task is made from a
 * LaunchTaskBuilder, and its pre latch starts at the number of prerequisite ids that TaskScheduler
 * does not yet report as finished. Each countDownPre lowers that count and hands the task to
 * TaskScheduler.dispatchTask when it reaches zero, and a separate blocking id list also dispatches
 * the task once it empties. Executing code waits in awaitPre, runs the job, then calls finish to
 * open the post latch.
 */
package com.ep.android.launcher.task;

import android.content.Context;

import com.ep.android.launcher.callback.Check;
import com.ep.android.launcher.callback.Job;
import com.ep.android.launcher.callback.TaskListener;
import com.ep.android.launcher.constants.BuildMode;
import com.ep.android.launcher.constants.ProcessMode;
import com.ep.android.launcher.constants.TaskThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchTask {
    // The task graph copies tasks through JSON: the latches, listeners and work stay out of the copy.
    private transient CountDownLatch postLatch;
    private transient CountDownLatch preLatch;
    /**
     * Guarded by synchronizing on the list itself in getBlockingCount and removeBlockingId; a null
     * list means the task has no blocking ids.
     */
    private volatile List<Integer> blockingIds;
    private transient TaskListener callback;
    private transient Check errorCallback;
    private List<Integer> extraIds;
    private List<Integer> ids;
    private int id;
    /**
     * Prerequisite ids taken from the builder's setIds and read once by initLatches to size the
     * pre latch.
     */
    private List<Integer> preIds;
    private BuildMode buildMode;
    private final AtomicBoolean done;
    private volatile boolean finished;
    private String name;
    private ProcessMode processMode;
    private int priority;
    private AtomicBoolean running;
    private transient Job runnable;
    private final TaskStats stats;
    private TaskThreadMode threadMode;

    public TaskStats getStats() {
        return this.stats;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public TaskThreadMode getThreadMode() {
        return this.threadMode;
    }

    ProcessMode getProcessMode() {
        return this.processMode;
    }

    public BuildMode getBuildMode() {
        return this.buildMode;
    }

    int getPriority() {
        return this.priority;
    }

    AtomicBoolean getDone() {
        return this.done;
    }

    AtomicBoolean getRunning() {
        return this.running;
    }

    boolean isFinished() {
        return this.finished;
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

    public List<Integer> getPreIds() {
        return this.preIds;
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public List<Integer> getExtraIds() {
        return this.extraIds;
    }

    /**
     * Latches are created only for tasks built from a non-null builder, so this method and the
     * await methods need one.
     */
    long getPendingCount() {
        return this.preLatch.getCount();
    }

    void awaitPre() throws InterruptedException {
        this.preLatch.await();
    }

    void awaitPost() throws InterruptedException {
        this.postLatch.await();
    }

    boolean isRunning() {
        return this.running.get();
    }

    /**
     * The post latch starts at 1, so the first call releases every awaitPost waiter; later calls
     * leave the count at zero.
     */
    void finish() {
        this.running.set(true);
        this.postLatch.countDown();
    }

    int getBlockingCount() {
        if (this.blockingIds != null) {
            synchronized (this.blockingIds) {
                return this.blockingIds.size();
            }
        }
        return 0;
    }

    /**
     * Called once per finished prerequisite: with two pending, the count goes from 2 to 1 with no
     * dispatch, then from 1 to 0, which dispatches.
     */
    void countDownPre() {
        this.preLatch.countDown();
        if (this.preLatch.getCount() == 0) {
            TaskScheduler.getInstance().dispatchTask(this);
        }
    }

    public static LaunchTaskBuilder newBuilder(Context context) {
        Launcher.getInstance(context);
        return LaunchTaskBuilder.create();
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    // The pre latch waits only for prerequisite tasks that have not finished yet.
    private void initLatches() {
        // For preIds [1, 2, 3] with only task 2 finished, pendingCount ends at 2; null preIds give
        // 0, so awaitPre returns at once.
        int pendingCount = 0;
        if (this.preIds != null) {
            for (Integer preId : this.preIds) {
                if (!TaskScheduler.getInstance().isFinished(preId)) {
                    pendingCount++;
                }
            }
        }
        this.preLatch = new CountDownLatch(pendingCount);
        this.postLatch = new CountDownLatch(1);
    }

    /**
     * Defaults are set before the builder is read, so a null builder leaves MAIN_POST, MAIN,
     * priority 10, ALL, an empty ids list and no latches.
     */
    LaunchTask(LaunchTaskBuilder launchTaskBuilder) {
        this.ids = new ArrayList();
        this.threadMode = TaskThreadMode.MAIN_POST;
        this.processMode = ProcessMode.MAIN;
        this.priority = 10;
        this.buildMode = BuildMode.ALL;
        this.running = new AtomicBoolean(false);
        this.done = new AtomicBoolean(false);
        this.stats = new TaskStats();
        if (launchTaskBuilder != null) {
            this.id = launchTaskBuilder.getId();
            this.name = launchTaskBuilder.getName();
            this.preIds = launchTaskBuilder.getIds();
            this.threadMode = launchTaskBuilder.getThreadMode();
            this.processMode = launchTaskBuilder.getProcessMode();
            this.buildMode = launchTaskBuilder.getBuildMode();
            this.extraIds = launchTaskBuilder.getExtraIds();
            this.blockingIds = launchTaskBuilder.getBlockingIds();
            this.priority = launchTaskBuilder.getPriority();
            this.callback = launchTaskBuilder.getCallback();
            this.errorCallback = launchTaskBuilder.getErrorCallback();
            this.runnable = launchTaskBuilder.getRunnable();
            // Must come after preIds is assigned, because the latch size is counted from it.
            initLatches();
        }
    }

    /**
     * Ignores duplicates and creates the list on first use; the pre latch is already sized, so an
     * id added after construction does not change its count.
     */
    public void addPreId(int id) {
        if (this.preIds == null) {
            this.preIds = new ArrayList();
        }
        if (!this.preIds.contains(Integer.valueOf(id))) {
            this.preIds.add(Integer.valueOf(id));
        }
    }

    /**
     * id is an Integer, so List.remove(Object) drops the matching value rather than an index; the
     * task is dispatched inside the lock when the list becomes empty.
     */
    void removeBlockingId(Integer id) {
        if (this.blockingIds != null) {
            synchronized (this.blockingIds) {
                this.blockingIds.remove(id);
                if (this.blockingIds.size() == 0) {
                    TaskScheduler.getInstance().dispatchTask(this);
                }
            }
        }
    }

    public void addId(int id) {
        if (!this.ids.contains(Integer.valueOf(id))) {
            this.ids.add(Integer.valueOf(id));
        }
    }
}
