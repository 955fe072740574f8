/*
 * Posts Runnables to a Looper as asynchronous messages where the platform allows it, so they are
 * not held behind sync barriers; the constructor decides once, by API level and a probe call,
 * whether marking is possible.
 */
package com.alvabex.touchtileimageview.drawable;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支持post异步Runnable的Handler
 */
class AsyncHandler extends Handler {

    private boolean asyncEnabled = true;

    public void postAsync(Runnable r) {
        Message m = Message.obtain(this, r);
        if (asyncEnabled) {
            m.setAsynchronous(true);
        }
        sendMessage(m);
    }

    AsyncHandler(Looper looper) {
        super(looper);
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.asyncEnabled = false;
        } else if (asyncEnabled && Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 旧系统上检测setAsynchronous是否可用
            Message message = Message.obtain();
            // Below API 22 setAsynchronous is not public, so it is tried on a throwaway message,
            // and a NoSuchMethodError turns marking off.
            try {
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                asyncEnabled = false;
            }
            message.recycle();
        }
    }
}
