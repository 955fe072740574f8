/*
 * Runs Runnables on executors chosen by an int type and groups them under RefreshTask tokens so
 * they can be cancelled together. submit wraps each runnable in a FutureTask, records it in
 * pendingTasks under the token's id and hands it to dispatch. When a task finishes, it prunes
 * finished entries for its token, and cancelTasks cancels and drops every entry still recorded. A
 * HandlerThread with TaskMessageHandler turns message-1 posts back into dispatch calls, which is
 * how the repeating runnables in TaskExecutor$1 are rescheduled; cancelledTasks holds the stop
 * flags they check.
 */
package com.bytedance.ep.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static ChangeQuickRedirect quickRedirect;
    private static volatile TaskExecutor instance;

    /**
     * Maps each token id to its futures that have not been pruned yet; every access holds the lock
     * on this map.
     */
    private final SparseArray<List<FutureTask>> pendingTasks = new SparseArray<>();

    /**
     * addAndGet(1) makes ids start at 1 and grow by one for each token.
     */
    private final AtomicInteger tokenCounter = new AtomicInteger(0);

    public interface TaskCallback<T> {
        void onSuccess(T data);
        void onError(Throwable cause);
    }

    /**
     * Keyed by RefreshTask identity, since RefreshTask does not override equals or hashCode.
     */
    ConcurrentHashMap<RefreshTask, Boolean> cancelledTasks;

    public static class TaskMessageHandler implements Handler.Callback {
        public static ChangeQuickRedirect quickRedirect;
        @Override
        public boolean handleMessage(Message msg) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 31474);
            if (result.isSupported) {
                return (boolean) result.result;
            }

            // Other messages return false, so the Handler's own handleMessage runs.
            if (msg.what == 1 && msg.obj instanceof Runnable) {
                dispatch(((Runnable) msg.obj), msg.arg1);
                return true;
            }
            return false;
        }
    }

    Handler handler;
    private HandlerThread handlerThread = new HandlerThread("TaskManager-HandlerThread");

    private TaskExecutor() {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        handlerThread.start();
        cancelledTasks = new ConcurrentHashMap<>();
        handler = new Handler(handlerThread.getLooper(), new TaskMessageHandler());
    }

    public static TaskExecutor getInstance() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, quickRedirect, true, 31480);
        if (result.isSupported) {
            return (TaskExecutor) result.result;
        }

        // Uses double-checked locking; the volatile field makes the finished instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public RefreshTask generateToken() {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 31476);
        if (result.isSupported) {
            return (RefreshTask) result.result;
        }


        return new RefreshTask(tokenCounter.addAndGet(1));
    }

    static public class RefreshTask {
        private int id;
        private RefreshTask(int id) {
            this.id = id;
        }
    }

    private void removeDoneTasks(RefreshTask token) {

        if (PatchProxy.proxy(new Object[]{token}, this, quickRedirect, false, 31483).isSupported) {
            return;
        }

        if (token == null) return;

        synchronized (pendingTasks) {
            List<FutureTask> futureTasks = pendingTasks.get(token.id);
            if (futureTasks == null || futureTasks.isEmpty()) return;
            Iterator<FutureTask> iterator = futureTasks.iterator();
            while (iterator.hasNext()) {
                // Only finished futures are removed (completed, failed or cancelled); running ones
                // stay so that they can still be cancelled.
                if (iterator.next().isDone()) iterator.remove();
            }
        }
    }

    public void cancel(RefreshTask token) {

        if (PatchProxy.proxy(new Object[]{token}, this, quickRedirect, false, 31484).isSupported) {
            return;
        }

        cancelTasks(true, token);
    }

    public void cancelTasks(boolean mayInterruptIfRunning, RefreshTask token) {

        if (PatchProxy.proxy(new Object[]{(byte) (mayInterruptIfRunning ? 1 : 0), token}, this, quickRedirect, false, 31487).isSupported) {
            return;
        }

        if (token == null) return;

        synchronized (pendingTasks) {
            List<FutureTask> futureTasks = pendingTasks.get(token.id);
            if (futureTasks != null && !futureTasks.isEmpty()) {
                Iterator<FutureTask> iterator = futureTasks.iterator();
                while (iterator.hasNext()) {
                    // Every recorded future of the token is cancelled, started or not. A running
                    // one is interrupted only if mayInterruptIfRunning is true, and one that had
                    // not started will not run its callable.
                    iterator.next().cancel(mayInterruptIfRunning);
                    iterator.remove();
                }
            }
        }
    }

    private void addTask(RefreshTask token, FutureTask task) {

        if (PatchProxy.proxy(new Object[]{token, task}, this, quickRedirect, false, 31475).isSupported) {
            return;
        }


        // Tasks without a token are not recorded, so they cannot be cancelled later.
        if (token == null) return;

        synchronized (pendingTasks) {
            List<FutureTask> futureTasks = pendingTasks.get(token.id);
            if (futureTasks == null) {
                futureTasks = new ArrayList<>();
                pendingTasks.put(token.id, futureTasks);
            }

            futureTasks.add(task);
        }
    }

    private static void dispatch(Runnable callable, int type) {

        if (PatchProxy.proxy(new Object[]{callable, type}, null, quickRedirect, true, 31489).isSupported) {
            return;
        }

        try {
            // Types 1 and 2 use the executors returned by c_2's a() and c(); any other type, for
            // example 0 or 3, goes to ExecutorProvider's IO executor.
            switch (type) {
                case 1:
                    com.bytedance.common.utility.b.c_2.a().execute(callable);
                    break;
                case 2:
                    com.bytedance.common.utility.b.c_2.c().execute(callable);
                    break;
                default:
                    ExecutorProvider.INSTANCE.getIoExecutor().execute(callable);
                    break;
            }
        } catch (OutOfMemoryError e) {
            // If execute throws OutOfMemoryError, the task is logged and never runs. A task with a
            // token then stays recorded until it is cancelled.
            Logger.e("CancelableTaskManager", "execute", e);
        }
    }

    public void executeWithType(int type, Runnable r) {

        if (PatchProxy.proxy(new Object[]{type, r}, this, quickRedirect, false, 31494).isSupported) {
            return;
        }

        submit(null, type, r);
    }

    public void executeWithToken(RefreshTask token, Runnable r) {
        if (PatchProxy.proxy(new Object[]{token, r}, this, quickRedirect, false, 31492).isSupported) {
            return;
        }
        // Tasks with a token always use type 1.
        submit(token, 1, r);
    }

    public void execute(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, this, quickRedirect, false, 31477).isSupported) {
            return;
        }
        executeWithType(1, r);
    }

    public void submit(RefreshTask token, int type, Runnable r) {

        if (PatchProxy.proxy(new Object[]{token, type, r}, this, quickRedirect, false, 31486).isSupported) {
            return;
        }

        FutureTask task = new FutureTask(new Callable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public Object call() {

                PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 31472);
                if (result.isSupported) {
                    return result.result;
                }

                try {
                    r.run();
                } catch (Exception e) {
                    Logger.e("CancelableTaskManager", "task error", e);
                } finally {
                    // The FutureTask running this call is not done yet, so its own entry survives
                    // this pass. It is pruned later by another task with the same token, or by
                    // cancelTasks.
                    removeDoneTasks(token);
                    // any throwable escaping the task is swallowed here
                    return null;
                }
            }
        });
        // The task is recorded before dispatch, so it is already in pendingTasks when it runs and
        // prunes.
        addTask(token, task);
        dispatch(task, type);
    }
}
