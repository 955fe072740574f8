/*
 * Runs a PushRuleChecker rule check on a notification's title and content on a background
 * executor, then reports the result to a NotifyCallback on the main thread, passing the content on
 * success. The main-thread Handler is created on the first checkAsync call and reused after that.
 */
package com.bytedance.push.notification;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.thread.BackgroundExecutor;
import com.bytedance.push.rule.PushRuleChecker;

/**
 * 异步执行checkRule
 */
public class AsyncChecker {

    private Handler handler;
    private final PushRuleChecker checker;

    public AsyncChecker(PushRuleChecker checker) {
        this.checker = checker;
    }

    /**
     * 支持异步执行checkRule，结果在主线程回调
     *
     * @param title    notification Title
     * @param content  content
     * @param callback callback, if null we do nothing
     */
    public void checkAsync(final String title, final String content, final NotifyCallback callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = checker.checkRule(title, content);
                // A null callback still runs the rule check; only the result delivery is skipped.
                if (callback == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(content);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });

    }

}
