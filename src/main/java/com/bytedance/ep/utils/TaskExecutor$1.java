/*
 * Runs a callable repeatedly. Each run calls it, reports the result or the error to the callback,
 * and then posts itself back to TaskExecutor's handler as message 1 with arg1 set to type, so it
 * is dispatched again after delay milliseconds. The loop stops when cancelledTasks maps
 * refreshTask to TRUE. That check happens before and after the call, and the entry is removed once
 * seen.
 */
package com.bytedance.ep.utils;

import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.Callable;

public class TaskExecutor$1 implements Runnable {

    public static ChangeQuickRedirect quickRedirect;

    TaskExecutor.RefreshTask refreshTask;
    Callable callable;
    TaskExecutor.TaskCallback callback;
    int type;
    long delay;
    TaskExecutor taskExecutor;
    @Override
    public void run() {

        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 31470).isSupported) {
            return;
        }

        // A cancel that arrived before this run clears its flag and stops without calling.
        if (Boolean.TRUE.equals(taskExecutor.cancelledTasks.get(refreshTask))) {
            taskExecutor.cancelledTasks.remove(refreshTask);
            return;
        }

        try {
            Object data = callable.call();
            if (callback != null) {
                callback.onSuccess(data);
            }
        } catch (Throwable cause) {
            if (callback != null) {
                callback.onError(cause);
            }
        }

        // A cancel that arrived during the call stops the loop here, so no further run is
        // scheduled.
        if (Boolean.TRUE.equals(taskExecutor.cancelledTasks.get(refreshTask))) {
            taskExecutor.cancelledTasks.remove(refreshTask);
        } else {
            Message message = taskExecutor.handler.obtainMessage(1, this);
            message.arg1 = type;
            taskExecutor.handler.sendMessageDelayed(message, delay);
        }
    }
}
