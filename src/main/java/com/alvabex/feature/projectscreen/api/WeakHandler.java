/*
 * Handler that forwards each non-null message to an IHandler held only through a weak reference,
 * so a queued message does not keep that target reachable; once the target has been collected, its
 * messages are dropped.
 */
package com.alvabex.feature.projectscreen.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<IHandler> mRef;

    public interface IHandler {
        void handMessage(Message message);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        IHandler iHandler = this.mRef.get();
        if (iHandler != null && message != null) {
            this.mRef.get().handMessage(message);
        }
    }

    public WeakHandler(IHandler iHandler) {
        this.mRef = new WeakReference<>(iHandler);
    }

    public WeakHandler(Looper looper, IHandler iHandler) {
        super(looper);
        this.mRef = new WeakReference<>(iHandler);
    }
}
