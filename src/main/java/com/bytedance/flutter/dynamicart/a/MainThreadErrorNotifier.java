/*
 * Wraps another ErrorInfoNotifier so that its callback runs on the main looper, calling it inline
 * when already on the main thread and posting it to the main thread otherwise.
 */
package com.bytedance.flutter.dynamicart.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Forwards error info to the delegate on the main thread.
 */
public class MainThreadErrorNotifier implements ErrorInfoNotifier {

    /**
     * The Handler is bound to the main looper at construction, so the wrapper itself can be built
     * on any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ErrorInfoNotifier delegate;
    public MainThreadErrorNotifier(ErrorInfoNotifier delegate){
        this.delegate=delegate;
    }

    @Override
    public void onErrorInfo(final String e) {
        // With a null delegate, every message is silently dropped.
        if (this.delegate!=null){
            if (Looper.myLooper()==Looper.getMainLooper()){
                delegate.onErrorInfo(e);
            }else{
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onErrorInfo(e);
                    }
                });
            }
        }
    }
}
