package androidx.a.a.a;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class a_2 extends TaskExecutor {
    private volatile static a_2 a;
    // Posts work to the main thread.
    private static final Executor d = new Executor() {
        @Override
        public void execute(Runnable command) {
            a_2.a().postToMainThread(command);
        }
    };
    // Runs work on the disk IO thread.
    private static final Executor e = new Executor() {
        @Override
        public void execute(Runnable command) {
            a_2.a().executeOnDiskIO(command);
        }
    };

    /**
     * Returns the executor that routes work through a_2.a().executeOnDiskIO.
     */
    public static Executor b() {
        return e;
    }

    /**
     * b starts as the DefaultTaskExecutor in c; every call below delegates to b.
     */
    private TaskExecutor c = new DefaultTaskExecutor();
    private TaskExecutor b = c;

    @Override
    public boolean isMainThread() {
        return b.isMainThread();
    }

    private a_2() {
    }

    /**
     * Double-checked locking; the volatile field lets the unlocked read see a fully built
     * instance.
     */
    static public a_2 a() {
        if (a != null) {
            return a;
        } else {
            synchronized (a_2.class) {
                if (a == null) {
                    a = new a_2();
                }
            }
            return a;
        }

    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        b.executeOnDiskIO(runnable);
    }


    @Override
    public void postToMainThread(Runnable runnable) {
        b.postToMainThread(runnable);
    }
}
