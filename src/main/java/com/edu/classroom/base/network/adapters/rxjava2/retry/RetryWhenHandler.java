/*
 * Maps each error from an Observable's retryWhen stream to a decision. An IOException within
 * maxRetries becomes a timer, and its single emission resubscribes the source. Any other
 * throwable, or an IOException beyond the limit, is passed on as an error that stops retrying. The
 * retry count is kept per handler instance.
 */
package com.edu.classroom.base.network.adapters.rxjava2.retry;

import com.bytedance.common.utility.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class RetryWhenHandler implements
        Function<Observable<Throwable>, ObservableSource<?>> {

    private final String TAG = "RetryWhenHandler";

    private int retryCount;

    private int maxRetries = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        return applyRetry(observable);
    }

    public RetryWhenHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public ObservableSource<?> applyRetry(final Observable<Throwable> observable)
            throws Exception {
        return observable
                .flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable e) throws Exception {
                        return handleError(e);
                    }

                    public ObservableSource<?> handleError(Throwable e)
                            throws Exception {
                        //目前只针对网络io错误处理
                        if (e instanceof IOException && ++retryCount <= maxRetries) {
                            Logger.d(TAG, "api network error, it will retry " + retryCount);
                            // The delay is 2^(retryCount-1) minus 1 seconds, so retries 1 to 4
                            // wait 0, 1, 3 and 7 seconds; the timer's emission is the resubscribe
                            // signal.
                            return Observable.timer((long) Math.pow(2D, retryCount - 1) - 1, TimeUnit.SECONDS);
                        }
                        //重试次数超过了最大次数
                        return Observable.error(e);
                    }
                });
    }
}
