package androidx.a.a.a;

import java.util.concurrent.Executor;

public class a_2 extends c_2 {
    private volatile static a_2 a;
    // Posts work to the main thread.
    private static final Executor d = new Executor() {
        @Override
        public void execute(Runnable command) {
            a_2.a().b(command);
        }
    };
    // Runs work on the disk IO thread.
    private static final Executor e = new Executor() {
        @Override
        public void execute(Runnable command) {
            a_2.a().a(command);
        }
    };

    /**
     * Returns the executor that routes work through a_2.a().a.
     */
    public static Executor b() {
        return e;
    }

    /**
     * b starts as the b_2 instance in c; every call below delegates to b.
     */
    private c_2 c = new b_2();
    private c_2 b = c;

    @Override
    public boolean c() {
        return b.c();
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
    public void a(Runnable runnable) {
        b.a(runnable);
    }


    @Override
    public void b(Runnable runnable) {
        b.b(runnable);
    }
}
