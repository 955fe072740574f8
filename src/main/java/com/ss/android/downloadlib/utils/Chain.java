/*
 * Links transform steps into a chain in which each step feeds its result to the next, each on a
 * chosen thread. of creates the head with an input and the IO thread type, then appends steps, and
 * start runs from the head. Each step checks its thread, re-posts itself if needed, applies its
 * transformer and calls the next step's run.
 */
package com.ss.android.downloadlib.utils;

import com.ss.android.downloadlib.MainHandlerProvider;
import com.ss.android.downloadlib.TaskExecutor;

import java.lang.ref.SoftReference;

public class Chain<P,R> implements Runnable{

    // 0: main thread, 1: work thread, 2: io thread
    private int threadType;
    private Chain<R, ?> next;
    private Chain<?, P> previous;

    /**
     * Held softly: if the transformer is collected, run stops at this step and no later step runs.
     */
    private SoftReference<Transformer<P, R>> callbackRef;

    private P input;
    private R result;

    private R getResult() {
        return result;
    }

    public void start() {
        // Walks back to the head, so calling start on any link runs the whole chain from its first
        // step.
        if (previous != null) {
            previous.start();
        } else {
            run();
        }
    }

    @Override
    public void run() {
        if (threadType == 0 && !ThreadUtils.isMainThread()) {
            MainHandlerProvider.getInstance().getHandler().post(this);
            return;
        }

        // Types 1 and 2 only switch threads when called on the main thread; on any other thread
        // the step runs where it is.
        if (threadType == 1 && ThreadUtils.isMainThread()) {
            TaskExecutor.getInstance().runOnWorkThread(this);
            return;
        }

        if (threadType == 2 && ThreadUtils.isMainThread()) {
            TaskExecutor.getInstance().runOnIoThread(this);
            return;
        }

        // Only a step with no input of its own takes the previous step's result. For example, with
        // Chain.of(f, x).then(g), g receives f(x).
        if(null == input && previous != null){
            input = previous.getResult();
        }

        Transformer<P, R> callback = callbackRef.get();

        if (callback == null) return;

        result = callback.apply(input);

        if(next != null) {
            next.run();
        }

    }

    public <NR> Chain<R,NR> then(Transformer<R, NR> callback) {
        return then(0, callback);
    }

    public <NR> Chain<R, NR> then(int threadType, Transformer<R, NR> callback) {
        Chain<R, NR> chain = new Chain<>(threadType, callback, null);
        // A link keeps one successor, so a second call on the same link replaces the first.
        this.next = chain;
        chain.previous = this;
        return chain;
    }

    public static <P, R> Chain<P, R> of(Transformer<P, R> callback, P input) {
        return new Chain<>(2, callback, input);
    }

    private Chain(int threadType, Transformer<P, R> callback, P input) {
        this.threadType = threadType;
        callbackRef = new SoftReference<>(callback);
        this.input = input;
    }

    public interface Transformer<PARAM, RESULT> {
        RESULT apply(PARAM p);
    }

    public @interface ThreadType {
    }

}
