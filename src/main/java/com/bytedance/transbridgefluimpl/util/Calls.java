/*
 * Adapts callback-style calls to RxJava. An RCallAble is started with enqueue and reports through
 * an RCallBack, and callToObservable turns that into an Observable that either emits the one
 * result and completes or fails with an error. callToSingle wraps the same Observable as a Single.
 * The abstract helpers supply a cancel that does nothing and a call that only works
 * asynchronously.
 */
package com.bytedance.transbridgefluimpl.util;

import android.util.Log;

import com.bytedance.transbridge.core.IBridgeResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class Calls {
    private static final String TAG = "RxCalls";


    public static <T> Observable<T> callToObservable(final RCallAble<T> callAble) {

        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                try {
                    // enqueue runs again for each subscription, so every subscriber starts its own
                    // call.
                    callAble.enqueue(new RCallBack<T>() {
                        @Override
                        public void onError(Throwable error) {
                            emitter.onError(error);
                            // The error is passed on first, and then the callable is cancelled.
                            callAble.cancel();
                        }

                        @Override
                        public void onResult(T result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    });

                } catch (Exception e) {
                    Log.d(TAG, "callToObservable Error " + e.getMessage());
                    e.printStackTrace();
                    // An exception thrown by enqueue itself is passed on only if the subscriber
                    // has not already disposed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }

        });
    }

    public static <T> Single<T> callToSingle(RCallAble<T> able) {
        // Single.fromObservable takes the Observable's one item; a result is always followed by
        // completion, so the Single succeeds with that item.
        return Single.fromObservable(callToObservable(able))
                .map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        return t;
                    }
                });
    }


    public abstract static class RCallAbleSimply<T> implements RCallAble<T> {
        @Override
        public void cancel() {
        }
    }

    /**
     * Meant for calls that only work through enqueue: the synchronous call always throws.
     */
    public abstract static class RAsyncAbleSimply<T> extends RCallAbleSimply<T> {
        @Override
        public T call() {
            throw new IllegalStateException("no support sync call");
        }
    }

    /**
     * 回调 封装
     */
    public interface CallBack extends RCallBack<IBridgeResult> {
        @Override
        void onError(Throwable error);

        @Override
        void onResult(IBridgeResult result);
    }


    /**
     * enqueue starts the work and reports through the callback, call returns a result directly,
     * and cancel stops work that is still running.
     */
    public interface RCallAble<T> {
        void enqueue(RCallBack<T> callBack);

        T call();

        void cancel();
    }

    public interface RCallBack<T> {
        void onError(Throwable error);

        void onResult(T result);
    }
}
