/*
 * Registers launch tasks and runs each one at most once, on the thread its mode asks for, after
 * its predecessors are done. addTask builds a LaunchTask, stores it under its id and dispatches
 * RUN_WITHOUT_LAUNCHER tasks at once, while startAll dispatches the rest. dispatchTask defers
 * tasks with unfinished predecessors, claims the task, drops it if build mode, error check or
 * process do not match, validates its predecessors and hands a TaskRunnable to the main thread, a
 * main-thread Handler or a CPU or IO pool. notifyDependents and onTaskDone lower the predecessor
 * and blocking counts of waiting tasks, and awaitTask forces a dispatch and blocks in the task's
 * awaitPost.
 */
package com.ep.android.launcher.task;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ep.android.launcher.callback.Callback2;
import com.ep.android.launcher.callback.Check;
import com.ep.android.launcher.constants.BuildMode;
import com.ep.android.launcher.constants.ProcessMode;
import com.ep.android.launcher.constants.TaskThreadMode;
import com.ep.android.launcher.thread.NamedThreadFactory;
import com.ep.android.launcher.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TaskScheduler {

    private static volatile TaskScheduler instance;
    /**
     * Both sizes come from the core count: with 4 cores the core size is 5 and the maximum 9; the
     * CPU pool uses the core size for both bounds.
     */
    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private ExecutorService cpuExecutor;
    private ExecutorService ioExecutor;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Insertion-ordered, so startAll and the notify loops visit tasks in the order they were
     * added; writes go through putTask under the write lock, reads hold the read lock.
     */
    private final Map<Integer, LaunchTask> taskMap = new LinkedHashMap<>();
    /**
     * Maps each registered id to itself; findTask needs an id to be present here and in taskMap.
     */
    private final SparseArray<Integer> taskIds = new SparseArray<>();
    private AtomicBoolean timeoutPending = new AtomicBoolean(false);
    /**
     * Counts started tasks still expected to finish: startAll adds the number of registered tasks,
     * dispatchTask subtracts one for each task it claims and then skips, and the same counter is
     * handed to every TaskRunnable.
     */
    AtomicInteger pendingCount = new AtomicInteger(0);
    private final List<LaunchTask> taskList = Collections.synchronizedList(new ArrayList<LaunchTask>());
    /**
     * Automatic ids count down from Integer.MAX_VALUE, so the first builder without an id gets
     * 2147483646 and the next 2147483645.
     */
    private AtomicInteger idGenerator = new AtomicInteger(Integer.MAX_VALUE);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    void release() {
        Launcher.destroy();
    }

    public Map<Integer, LaunchTask> getTaskMap() {
        return taskMap;
    }

    public List<LaunchTask> getTaskList() {
        return taskList;
    }

    /**
     * Under the read lock, counts down the predecessor count of every other task that lists this
     * id among its preIds; the break limits it to one count-down per dependent even if the id is
     * listed twice. The comparisons unbox, so values rather than Integer identities are compared.
     */
    void notifyDependents(LaunchTask task) {
        if (task == null) {
            return;
        }
        int taskId = task.getId();
        try {
            lock.readLock().lock();
            for (Map.Entry<Integer, LaunchTask> it : taskMap.entrySet()) {
                Integer currentId = it.getKey();
                if (currentId == taskId) {
                    continue;
                }
                LaunchTask launchTask = it.getValue();
                if (null == launchTask || launchTask.getId() == taskId) {
                    continue;
                }
                List<Integer> preIds = launchTask.getPreIds();
                if (preIds == null || preIds.size() == 0) {
                    continue;
                }
                for (Integer id : preIds) {
                    if (id == taskId) {
                        launchTask.countDownPre();
                        break;
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null)  instance = new TaskScheduler();

            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent dispatches create at most one pool; a pool set on Launcher wins,
     * otherwise a fixed pool of corePoolSize threads with an unbounded queue whose idle threads
     * exit after 30 seconds.
     */
    private synchronized void ensureCpuExecutor() {
        if (cpuExecutor != null) {
            return;
        }
        cpuExecutor = Launcher.getCpuExecutor();
        if (cpuExecutor == null) {
            cpuExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize,
                    30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("Launcher-CPU"));
            ((ThreadPoolExecutor) cpuExecutor).allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Same pattern as the CPU pool, but the default pool is built with maxPoolSize as its upper
     * bound.
     */
    private synchronized void ensureIoExecutor() {
        if (ioExecutor != null) {
            return;
        }
        ioExecutor = Launcher.getIoExecutor();
        if (ioExecutor == null) {
            ioExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new NamedThreadFactory("Launcher-IO"));
            ((ThreadPoolExecutor) ioExecutor).allowCoreThreadTimeOut(true);
        }
    }

    private TaskScheduler() {
    }

    /**
     * Holds the read lock across the loop; dispatchTask takes it again through findTask, which the
     * reentrant lock allows. Tasks whose predecessors are not done return from dispatchTask
     * unclaimed, so a later call can still start them.
     */
    void startAll() {
        try {
            lock.readLock().lock();
            if (taskMap == null || taskMap.size() == 0) {
                return;
            }
            startTimeoutTimer();
            reset();
            // Every registered task is counted, including RUN_WITHOUT_LAUNCHER tasks already
            // dispatched by addTask.
            pendingCount.addAndGet(taskMap.size());
            for (Map.Entry<Integer, LaunchTask> it : taskMap.entrySet()) {
                LaunchTask task = it.getValue();
                if (task != null && task.getThreadMode() != TaskThreadMode.RUN_WITHOUT_LAUNCHER) {
                    dispatchTask(task);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Without a timeout callback no timer is started. The tick interval equals the duration, so
     * onTick does no work and onFinish calls the callback once after the whole span.
     */
    private void startTimeoutTimer() {
        final Callback2 callback = Launcher.getTimeoutCallback();
        if (callback == null) {
            return;
        }
        long time = Launcher.getTimeoutMillis();
        if (time <= 0) {
            time = 60000L;
        }
        timeoutPending.set(false);
        CountDownTimer timer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                callback.call();
            }
        };
        timer.start();
    }

    boolean isFinished(int taskId) {
        LaunchTask task = findTask(taskId);
        if (task != null) {
            return task.isRunning();
        }
        return false;
    }

    private void reset() {

    }

    /**
     * On the main thread the job runs inline, so it finishes before dispatchTask returns; from any
     * other thread it is posted to the main looper.
     */
    private void runOnMainThread(TaskRunnable job) {
        if (job == null) {
            return;
        }
        if (ProcessUtils.isMainThread()) {
            job.run();
        } else {
            mainHandler.post(job);
        }
    }

    /**
     * The message prefix names the task by name, or by id when the name is empty; each predecessor
     * is checked non-strictly by validatePreTask, whose IllegalStateException passes up through
     * dispatchTask to its caller.
     */
    private void checkPreTasks(LaunchTask task) throws IllegalStateException {
        List<Integer> preIds = task.getPreIds();
        String name = task.getName();

        String taskDescribe ;
        if (TextUtils.isEmpty(name)) {
            taskDescribe = "id is [" + task.getId() + "]";
        } else {
            taskDescribe = "name is [" + name + "]";
        }
        StringBuilder errorRecord = new StringBuilder();
        errorRecord.append("Launch Task which ");
        errorRecord.append(taskDescribe);
        if (preIds == null || preIds.size() == 0) {
            return;
        }

        /*  Check if :
         *  1.The preTask is add to Launcher.
         *  2.The buildMode of preTask is inconsistent.
         *  3.The processMode of preTask is inconsistent.
         *
        * */
        for (Integer preId : preIds) {
            LaunchTask preLaunchTask = findTask(preId);
            validatePreTask(task, preLaunchTask, errorRecord, false);
        }
    }

    /**
     * A null builder yields 0, which awaitTask ignores. A builder id of 0 means none was given,
     * and the generated id is written back before the LaunchTask is built from the builder.
     * Registering an id again replaces the earlier task in both maps.
     */
    int addTask(LaunchTaskBuilder builder) {
        if (builder == null) {
            return 0;
        }

        // 1. 为task赋一个ID
        int taskId = builder.getId();
        if (taskId == 0) {
            taskId = idGenerator.decrementAndGet();
            builder.setId(taskId);
        }

        // 2. 把这个task放到taskMap里
        LaunchTask task = new LaunchTask(builder);

        putTask(taskId, task);

        // RUN_WITHOUT_LAUNCHER tasks do not wait for startAll and are dispatched as soon as they
        // are added.
        if (task.getThreadMode() == TaskThreadMode.RUN_WITHOUT_LAUNCHER) {
            dispatchTask(task);
        }

        return taskId;
    }

    /**
     * Returning at the first check leaves the done flag unset, so the task can be dispatched again
     * later; awaitTask sets the finished flag to bypass remaining blocking ids, but unfinished
     * predecessors still defer the task.
     */
    void dispatchTask(final LaunchTask task) {
        if (task == null) {
            return;
        }

        final AtomicInteger joinTaskFlag = pendingCount;
        if (task.getPendingCount() > 0 || (!task.isFinished() && task.getBlockingCount() > 0)) {
            return;
        }

        final AtomicBoolean runFlag = task.getDone();
        if (runFlag.get()) {
            return;
        }

        // The flag is re-read inside the lock so that, of concurrent callers that all saw false,
        // only one claims the task.
        synchronized (runFlag) {
            if (runFlag.get()) {
                return;
            }
            runFlag.set(true);
        }

        // 获取构建模式
        if (task.getBuildMode() != BuildMode.ALL) {
            boolean isDebugMode = Launcher.isDebugMode();
            if (BuildMode.DEBUG == task.getBuildMode() && !isDebugMode) {
                if (joinTaskFlag != null) {
                    joinTaskFlag.decrementAndGet();
                }
                return;
            }
            if (BuildMode.RELEASE == task.getBuildMode() && isDebugMode) {
                if (joinTaskFlag != null) {
                    joinTaskFlag.decrementAndGet();
                }
                return;
            }
        }

        Check errorCallback = task.getErrorCallback();
        if (errorCallback != null && !errorCallback.check()) {
            if (joinTaskFlag != null) {
                joinTaskFlag.decrementAndGet();
            }
            return;
        }

        // 判断是否符合当前进程模式
        if (task.getProcessMode() == ProcessMode.MAIN && !ProcessUtils.isMainProcess()) {
            if (joinTaskFlag != null) {
                joinTaskFlag.decrementAndGet();
            }
            return;
        }

        try {
            checkPreTasks(task);
            final TaskRunnable job = new TaskRunnable(getInstance(), task, joinTaskFlag);

            TaskThreadMode taskThreadMode = task.getThreadMode();
            // MAIN_RIGHT_NOW and RUN_WITHOUT_LAUNCHER run inline when already on the main thread,
            // MAIN_POST always goes through the handler, and the MIX modes use the handler or a
            // pool only in the main process and the main thread elsewhere.
            if (taskThreadMode == TaskThreadMode.MAIN_RIGHT_NOW || taskThreadMode == TaskThreadMode.RUN_WITHOUT_LAUNCHER) {
                runOnMainThread(job);
            } else if (taskThreadMode == TaskThreadMode.MAIN_POST) {
                mainHandler.post(job);
            } else if (taskThreadMode == TaskThreadMode.IO_INTENSIVE) {
                ensureIoExecutor();
                ioExecutor.execute(job);
            } else if (taskThreadMode == TaskThreadMode.CPU_INTENSIVE) {
                ensureCpuExecutor();
                cpuExecutor.execute(job);
            } else if (taskThreadMode == TaskThreadMode.MIX_POST_FOR_MAIN_PROCESS) {
                if (ProcessUtils.isMainProcess()) {
                    mainHandler.post(job);
                } else {
                    runOnMainThread(job);
                }
            } else if (taskThreadMode == TaskThreadMode.MIX_IO_FOR_MAIN_PROCESS) {
                if (ProcessUtils.isMainProcess()) {
                    ensureIoExecutor();
                    ioExecutor.execute(job);
                } else {
                    runOnMainThread(job);
                }
            } else if (taskThreadMode == TaskThreadMode.MIX_CPU_FOR_MAIN_PROCESS) {
                if (ProcessUtils.isMainProcess()) {
                    ensureCpuExecutor();
                    cpuExecutor.execute(job);
                } else {
                    runOnMainThread(job);
                }
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }



    /**
     * Removes the finished id from the blocking set of every task that still has one, under the
     * read lock; it does not dispatch the tasks it unblocks.
     */
    void onTaskDone(int taskId) {
        try {
            lock.readLock().lock();
            for (Map.Entry<Integer, LaunchTask> it : taskMap.entrySet()) {
                LaunchTask task = it.getValue();
                if (task.getBlockingCount() > 0) {
                    task.removeBlockingId(taskId);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns null when the id was never registered; the lookup goes through taskIds first and
     * then taskMap.
     */
    public LaunchTask findTask(Integer taskId) {
       try {
           lock.readLock().lock();
           Integer key = taskIds.get(taskId);
           return key != null && taskMap.containsKey(key) ? taskMap.get(key) : null;
       } finally {
           lock.readLock().unlock();
       }
    }

    /**
     * An id of 0, an unknown id or a task whose running flag is set returns at once.
     */
    void awaitTask(int taskId) {
        if (taskId == 0) {
            return;
        }

        LaunchTask waitTask = findTask(taskId);
        if (waitTask == null) {
            return;
        }
        if (waitTask.getRunning().get()) {
            return;
        }
        TaskThreadMode mode = waitTask.getThreadMode();
        // Waiting on the main thread for a task that will be posted to the main handler would
        // block the very thread that must run it, so that case throws instead.
        boolean canNotRun = mode == TaskThreadMode.MAIN_POST
                || (ProcessUtils.isMainProcess() && mode == TaskThreadMode.MIX_POST_FOR_MAIN_PROCESS);
        if (Looper.getMainLooper() == Looper.myLooper() && canNotRun) {
            throw new IllegalStateException("never check main thread task in main thread");
        }
        // Setting finished lets dispatchTask ignore remaining blocking ids; if the task was
        // already claimed the dispatch does nothing and only the wait follows.
        waitTask.setFinished(true);
        dispatchTask(waitTask);
        try {
            waitTask.awaitPost();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt status so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The write lock keeps the two maps consistent with each other for readers holding the read
     * lock.
     */
    private void putTask(int taskId, LaunchTask task) {
        try {
            // add lock to ensure thread safe when launch task with thread
            lock.writeLock().lock();
            taskMap.put(taskId, task);
            taskIds.put(taskId, taskId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Checks run in order, and the first failure appends its reason to the shared record and
     * throws, giving messages such as: Launch Task which name is [a] has a preTask which named
     * [b], but the processMode of the preTask is ... A missing predecessor fails first.
     */
    private void validatePreTask(LaunchTask task, LaunchTask preLaunchTask, StringBuilder errorRecord, boolean strict) {
        // 如果没有这个preTask，直接扔异常
        if (preLaunchTask == null) {
            errorRecord.append(" has a preTask which is null, please check the preTask of the Launch Task!");
            throw new IllegalStateException(errorRecord.toString());
        }

        String preRecord;
        String preName = preLaunchTask.getName();
        if (TextUtils.isEmpty(preName)) {
            preRecord = " has a preTask which id : [" + preLaunchTask.getId() + "]";
        } else {
            preRecord = " has a preTask which named [" + preName + "]";
        }

        // 校验buildMode
        if (!Launcher.isDebugMode() && task.getBuildMode() == BuildMode.RELEASE && preLaunchTask.getBuildMode() == BuildMode.DEBUG) {
            errorRecord.append(preRecord);
            errorRecord.append(", but the preTask can only launch in debug mode and current mode is release,");
            errorRecord.append("so preTask can't launch, please check the debug setting of the preTask!");
            throw new IllegalStateException(errorRecord.toString());
        }

        if (Launcher.isDebugMode() && task.getBuildMode() == BuildMode.DEBUG && preLaunchTask.getBuildMode() == BuildMode.RELEASE) {
            errorRecord.append(preRecord);
            errorRecord.append(", but the preTask can only launch in release mode and current mode is debug,");
            errorRecord.append("so preTask can't launch, please check the debug setting of the preTask!");
            throw new IllegalStateException(errorRecord.toString());
        }

        // A true result from shouldRunInProcess marks the two process modes as incompatible and
        // fails.
        if (ProcessUtils.shouldRunInProcess(task.getProcessMode(), preLaunchTask.getProcessMode(), strict)) {
            errorRecord.append(preRecord);
            errorRecord.append(", but the processMode of the preTask is [" + preLaunchTask.getProcessMode().name() + "].");
            errorRecord.append(" so the preTask can't launch in [" + task.getProcessMode().name() + "] process, please check the processMode of the preTask!");
            throw new IllegalStateException(errorRecord.toString());
        }

        // A RUN_WITHOUT_LAUNCHER task is dispatched from addTask, before startAll, so each
        // predecessor must use the same mode.
        if (task.getThreadMode() == TaskThreadMode.RUN_WITHOUT_LAUNCHER
                && preLaunchTask.getThreadMode() != task.getThreadMode()) {
            errorRecord.append(preRecord);
            errorRecord.append(", but the threadMode of the preTask is [" + preLaunchTask.getThreadMode().name() + "].");
            errorRecord.append(" so the preTask can launch after Launcher.launch() is called, ");
            errorRecord.append("so task can't launch right now, please check the threadMode of the preTask!");
            throw new IllegalStateException(errorRecord.toString());
        }

        // A true result from canRunConcurrently fails, with the execution order of the thread
        // modes spelled out in the message.
        if (ProcessUtils.canRunConcurrently(task, preLaunchTask)) {
            errorRecord.append(preRecord);
            errorRecord.append(", but the threadMode of the preTask is [" + preLaunchTask.getThreadMode().name() + "]");
            errorRecord.append(" and the task's threadMode is [" + task.getThreadMode().name() + "]. ");
            errorRecord.append("If you want launch task without a long time waiting for preTask ,");
            errorRecord.append(" please check the threadMode of preTask and the task\t\n");
            errorRecord.append("In main process, the execute sequence of ThreadMode : [ MAIN_RIGHT_NOW > MAIN_POST == MIX_POST_FOR_MAIN_PROCESS > CPU_INTENSIVE == IO_INTENSIVE == MIX_CPU_FOR_MAIN_PROCESS == MIX_IO_FOR_MAIN_PROCESS ]\t\n");
            errorRecord.append("In sub process, the execute sequence of ThreadMode : [ MAIN_RIGHT_NOW == MIX_POST_FOR_MAIN_PROCESS == MIX_CPU_FOR_MAIN_PROCESS == MIX_IO_FOR_MAIN_PROCESS > MAIN_POST > CPU_INTENSIVE == IO_INTENSIVE ]");
            throw new IllegalStateException(errorRecord.toString());
        }
    }
}
