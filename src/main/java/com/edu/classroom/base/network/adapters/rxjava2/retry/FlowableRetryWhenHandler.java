/*
 * Turns the error stream of an RxJava 2 retryWhen on a Flowable into retry signals. Each
 * IOException, while the running count stays within maxRetries, maps to a timer whose tick
 * resubscribes the source after a growing delay. Any other throwable, or an IOException past the
 * limit, is re-emitted as an error and ends the retry loop. The count lives in the handler
 * instance, so it keeps growing across every error this instance handles.
 */
package com.edu.classroom.base.network.adapters.rxjava2.retry;

import com.bytedance.common.utility.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class FlowableRetryWhenHandler implements
        Function<Flowable<Throwable>, Publisher<?>> {

    private static final String TAG = "b";

    private int retryCount;

    private int maxRetries = 0;

    @Override
    public Publisher<?> apply(Flowable<Throwable> flowable) throws Exception {
        return applyRetry(flowable);
    }

    public FlowableRetryWhenHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public Publisher<?> applyRetry(Flowable<Throwable> flowable)
            throws Exception {
        return flowable
                .flatMap(new Function<Throwable, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Throwable e) throws Exception {
                        return handleError(e);
                    }

                    public Publisher<?> handleError(Throwable e) throws Exception {
                        //目前只针对网络io错误处理
                        if (e instanceof IOException && ++retryCount <= maxRetries) {
                            // The count only rises for IOExceptions, because the && skips the
                            // increment otherwise. With maxRetries 3, the first three IOExceptions
                            // wait 0, 1 and 3 seconds, and the fourth falls through to the error.
                            long time = (long) Math.pow(2D, retryCount - 1) - 1;
                            Logger.d(TAG, "api network error, it will retry " + retryCount + "," + time);
                            return Observable.timer(time, TimeUnit.SECONDS).toFlowable(BackpressureStrategy.LATEST);
                        }
                        //重试次数超过了最大次数
                        return Observable.error(e).toFlowable(BackpressureStrategy.LATEST);
                    }
                });
    }
}
