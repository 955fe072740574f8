/*
 * Runs posted Runnables in batches on one background HandlerThread. postWork appends to
 * pendingWork under lock and sends message 1 to the lazily created WorkHandler, either at once or
 * after 100 ms. handleMessage then calls flushPending, which snapshots and clears the list under
 * lock and runs the snapshot outside it. Locks are taken in the order flushLock then lock, and
 * postWork takes only lock.
 */
package com.bytedance.ep.utils.data.sp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.LinkedList;

public class DeferredWorkQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "c";
    private static final Object lock = new Object();
    private static Object flushLock = new Object();
    private static final LinkedList<Runnable> finishers = new LinkedList();
    /**
     * Created once by getHandler under lock and null until the first post or flush.
     */
    private static Handler handler;
    private static final LinkedList<Runnable> pendingWork;
    private static boolean delayAllowed;
    private static int pendingCount;

    private static Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32004);
        if (result.isSupported) {
            return (Handler) result.result;
        } else {
            // Holding lock across both the null check and the creation keeps this to a single
            // HandlerThread even when several threads call in at once.
            synchronized (lock) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("queued-work-looper", -2);
                    handlerThread.start();
                    handler = new WorkHandler(handlerThread.getLooper());
                }

                return handler;
            }
        }
    }

    private static void flushPending() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32000).isSupported) {
            synchronized(flushLock) {
                LinkedList<Runnable> linkedList;
                synchronized(lock) {
                    // Copying and clearing happen in one locked step, so work posted meanwhile
                    // lands in the next batch and is neither lost nor run twice.
                    linkedList = (LinkedList<Runnable>) pendingWork.clone();
                    pendingWork.clear();
                    // postWork adds work and sends its message under the same lock, so every
                    // message 1 still queued belongs to work already in this snapshot. Removing
                    // them spares empty flushes. Calling getHandler here re-enters lock, which
                    // Java monitors allow.
                    getHandler().removeMessages(1);
                }

                if (linkedList.size() > 0) {
                    // Runs outside lock, so postWork never waits on running work, and a runnable
                    // that posts more work just queues another message. If one runnable throws,
                    // the rest of this snapshot is skipped, and it was already cleared from
                    // pendingWork.
                    for (Runnable runnable : linkedList) {
                        runnable.run();
                    }
                }

            }
        }
    }

    public static void addFinisher(Runnable runnable) {
        if (!PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 31999).isSupported) {
            synchronized (lock) {
                finishers.add(runnable);
            }
        }
    }

    public static void removeFinisher(Runnable runnable) {
        if (!PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 32006).isSupported) {
            synchronized (lock) {
                finishers.remove(runnable);
            }
        }
    }

    public static void postWork(Runnable runnable, boolean bl) {
        if (!PatchProxy.proxy(new Object[]{runnable, new Byte(bl ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32002).isSupported) {
            Handler handler = getHandler();
            synchronized (lock) {
                pendingWork.add(runnable);
                // Work is delayed only when bl is true and delayAllowed is set. For example, three
                // delayed posts within 100 ms leave three messages; the first to fire runs all
                // three runnables and removes the other two.
                if (!bl || !delayAllowed) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessageDelayed(1, 100L);
                }

            }
        }
    }

    static {
        pendingWork = new LinkedList();
        handler = null;
        delayAllowed = true;
        pendingCount = 0;
    }

    private static class WorkHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 31998).isSupported) {
                // Messages with any other code are ignored.
                if (message.what == 1) {
                    DeferredWorkQueue.flushPending();
                }

            }
        }
    }
}
