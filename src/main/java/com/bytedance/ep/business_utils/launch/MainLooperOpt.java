/*
 * Speeds up early launch work on the main thread by finding chosen pending messages in the main
 * MessageQueue through reflection and re-posting a copy of each at the front of the queue. The
 * constructor runs once, when the singleton is built. It reads ActivityThread's mH handler,
 * Choreographer's mHandler and the queue behind mH, and installs messageLogger as the main
 * Looper's message logger only when all three are found. Each println callback acts on the current
 * watchState: it moves the matching message forward through moveMessageToFrontIf and, on success,
 * marks that state done in watchStateFlags, after which later callbacks in that state return
 * early. The logger removes itself and calls resetState when isWatching is false or optFinished is
 * true; it also removes itself, without resetState, after a successful WATCH_ON_DRAW move.
 */
package com.bytedance.ep.business_utils.launch;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Printer;
import android.view.Choreographer;

import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method begins with a PatchProxy.proxy check; when that reports isSupported, the method
 * returns the proxied result and its own body does not run.
 */
public class MainLooperOpt {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Declared before instance, so it already holds its value when the constructor runs during
     * static initialization. From API 28, lifecycle messages are matched as EXECUTE_TRANSACTION
     * (159) plus a filter; below that, by the separate codes 101 and 100.
     */
    private static final boolean isApi28OrAbove = Build.VERSION.SDK_INT >= 28;
    // 单例
    private static final MainLooperOpt instance = new MainLooperOpt();
    private Choreographer choreographer = Choreographer.getInstance();
    private Class<?> activityThreadClass;
    private Class<?> choreographerClass;
    private Class<?> viewRootImplClass;
    private Class<?> handlerClass;
    private Class<?> messageQueueClass;
    private Class<?> messageClass;
    private Handler activityThreadHandler;
    private Handler choreographerHandler;
    private Handler viewRootImplHandler;
    /**
     * Scanned in every state, even when the target is the Choreographer or ViewRootImpl handler; a
     * message matches only when its target is the handler passed in.
     */
    private MessageQueue mainQueue;
    /**
     * Per-state done marks. Once the handles are found, every state starts false except
     * WATCH_INIT. Writes autobox true to Boolean.TRUE, which lets the identity check in println
     * work.
     */
    private Map<WatchState, Boolean> watchStateFlags;
    private WatchState watchState;
    /**
     * Read only by println; false there makes the logger uninstall itself on its next call.
     */
    private boolean isWatching = false;
    private boolean optFinished = false;
    private boolean hasPendingOpt = false;
    /**
     * These static fields have no initializers and come after instance, so what the constructor
     * sets here during static initialization is not reset afterward. Below API 28 they stay null,
     * and both filters then reject every message.
     */
    private static Method lifecycleStateRequestMethod;
    private static Class<?> resumeActivityItemClass;
    private static Class<?> pauseActivityItemClass;

    @SuppressLint("PrivateApi")
    private MainLooperOpt() {
        // All steps share one try: the first one that throws skips the rest silently and leaves
        // the later fields null.
        try {
            //初始化劫持的类
            activityThreadClass = Class.forName("android.app.ActivityThread");
            choreographerClass = Class.forName("android.view.Choreographer");
            viewRootImplClass = Class.forName("android.view.ViewRootImpl");
            handlerClass = Class.forName("android.os.Handler");
            messageQueueClass = Class.forName("android.os.MessageQueue");
            messageClass = Class.forName("android.os.Message");
            // 初始化 hook 用的 ActivityThread.H，Choreographer.FrameHandler，和主线程队列 MessageQueue
            activityThreadHandler = getActivityThreadHandler();
            choreographerHandler = getChoreographerHandler(choreographer);
            mainQueue = getHandlerQueue(activityThreadHandler);
            watchStateFlags = new HashMap<>();
            // When any handle is missing, watchState stays null, watchStateFlags stays empty and
            // the Looper is not hooked.
            if (activityThreadHandler != null && mainQueue != null && choreographerHandler != null) {
                for (WatchState watchState : WatchState.values()) {
                    watchStateFlags.put(watchState, false);
                }
                watchStateFlags.put(WatchState.WATCH_INIT, true);
                // 将状态置为 Watch init
                watchState = WatchState.WATCH_INIT;
                // 设置主线程的 MessageLogging 为 messageLogger
                Looper.getMainLooper().setMessageLogging(messageLogger);
            }

            // This runs after the logger is installed, so a failure here leaves the logger active
            // with null lifecycle handles, and both filters then return false.
            if (isApi28OrAbove) {
                lifecycleStateRequestMethod = Class.forName("android.app.servertransaction.ClientTransaction").getDeclaredMethod("getLifecycleStateRequest");
                lifecycleStateRequestMethod.setAccessible(true);
                resumeActivityItemClass = Class.forName("android.app.servertransaction.ResumeActivityItem");
                pauseActivityItemClass = Class.forName("android.app.servertransaction.PauseActivityItem");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stages the logger acts on; println maps each stage to one message kind, and a stage counts
     * as handled once its watchStateFlags entry is true.
     */
    public enum WatchState {
        WATCH_INIT, WATCH_ACTIVITY, WATCH_ON_MEASURE, WATCH_WINDOW_FOCUS_CHANGE, WATCH_ON_DRAW;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Extra test applied on top of the what-and-target match in moveMessageToFrontIf.
     */
    private interface MessageFilter {
        boolean accept(Message message);
    }

    /**
     * 打印日志的工具方法
     */
    private static void logDebug(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, quickRedirect, true, 2258).isSupported) {
            return;
        }
        LogHelper.AppLogger.info("main_looper_opt", msg);
    }

    /**
     * 利用反射获取 ActivityThread 的 H 类实例
     */
    private Handler getActivityThreadHandler() {
        Object activityThread;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2257);
        if (result.isSupported) {
            return (Handler) result.result;
        }

        try {
            // currentActivityThread is static, hence the null receiver. Any reflection failure
            // returns null, which stops the constructor from installing the logger.
            activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field mH = activityThreadClass.getDeclaredField("mH");
            mH.setAccessible(true);
            return (Handler) mH.get(activityThread);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 利用反射获取 Choreographer 的 FrameHandler 实例
     */
    private Handler getChoreographerHandler(Choreographer choreographer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{choreographer}, this, quickRedirect, false, 2253);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        try {
            Field mHandlerField = choreographerClass.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            return (Handler) mHandlerField.get(choreographer);
        } catch (Exception e) {
            logDebug(e.getMessage() + Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    /**
     * 利用反射获取该消息的下一个消息
     */
    private Message getNextMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 2260);
        if (result.isSupported) {
            return (Message) result.result;
        }
        try {
            // Message.next is the queue's internal link; a null link or any reflection failure
            // returns null and ends the caller's walk.
            Field nextField = messageClass.getDeclaredField("next");
            nextField.setAccessible(true);
            Object nextMsg = nextField.get(message);
            if (nextMsg != null) {
                return (Message) nextMsg;
            }
        } catch (Exception e) {
            logDebug(e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
        return null;
    }

    // 利用反射获取 Handler 的 mQueue
    private MessageQueue getHandlerQueue(Handler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handler}, this, quickRedirect, false, 2259);
        if (result.isSupported) {
            return (MessageQueue) result.result;
        }
        try {
            Field mQueueField = handlerClass.getDeclaredField("mQueue");
            mQueueField.setAccessible(true);
            return (MessageQueue) mQueueField.get(handler);
        } catch (Exception e) {
            logDebug(e.getMessage() + Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    /**
     * 将队列中指定 what 的消息发往队头
     */
    private boolean moveMessageToFront(Handler handler, MessageQueue messageQueue, int what) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handler, messageQueue, new Integer(what)}, this, quickRedirect, false, 2261);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return moveMessageToFrontIf(handler, messageQueue, what, null);
    }

    /**
     * 如果队列中存在 what 与 target 都匹配、且被 filter 接受的消息，
     * 将该消息发往队头；没有 filter 时只按 what 和 target 匹配
     *
     * @param filter 通过反射取 message.obj 的 getLifecycleStateRequest 结果来判断该消息是否符合
     */
    private boolean moveMessageToFrontIf(Handler handler, MessageQueue messageQueue, int what, MessageFilter filter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handler, messageQueue, new Integer(what), filter}, this, quickRedirect, false, 2254);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // The walk starts at the queue head in mMessages and follows next links. The first
            // message whose what and target match and that the filter accepts wins, and the rest
            // of the queue is not examined.
            Field mMessagesField = messageQueueClass.getDeclaredField("mMessages");
            mMessagesField.setAccessible(true);
            Message msg = (Message) mMessagesField.get(messageQueue);
            while (msg != null) {
                if (msg.what == what && msg.getTarget() == handler && (filter == null || filter.accept(msg))) {
                    // Message.obtain(msg) builds a copy with the same what, arguments, obj and
                    // target, so the copy can be re-posted after the original is removed.
                    Message firstMessage = Message.obtain(msg);
                    // This removes the pending messages with this what and this obj on the
                    // handler. Only the copy is queued again, at the front.
                    handler.removeMessages(msg.what, msg.obj);
                    // sendMessageAtFrontOfQueue puts the copy ahead of every queued message, so it
                    // is dispatched next.
                    handler.sendMessageAtFrontOfQueue(firstMessage);
                    return true;
                }
                msg = getNextMessage(msg);
            }
        } catch (Exception e) {
            // A reflection or filter failure ends the walk with false, so println tries again on a
            // later callback.
            logDebug(e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
        return false;
    }

    /**
     * Used for EXECUTE_TRANSACTION messages: it asks the ClientTransaction in msg.obj for its
     * lifecycle request and accepts only a PauseActivityItem. Any exception, such as one from an
     * obj of another type, counts as a rejection.
     */
    private MessageFilter pauseMessageFilter = new MessageFilter() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public boolean accept(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 2246);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            try {
                if (lifecycleStateRequestMethod != null && pauseActivityItemClass != null) {
                    Object request = lifecycleStateRequestMethod.invoke(msg.obj);
                    if (pauseActivityItemClass.isInstance(request)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }

            return false;
        }
    };

    /**
     * Same check as pauseMessageFilter, but against ResumeActivityItem.
     */
    private MessageFilter resumeMessageFilter = new MessageFilter() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public boolean accept(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, quickRedirect, false, 2247);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            try {
                if (lifecycleStateRequestMethod != null && resumeActivityItemClass != null) {
                    Object request = lifecycleStateRequestMethod.invoke(msg.obj);
                    if (resumeActivityItemClass.isInstance(request)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }

            return false;
        }
    };

    private Printer messageLogger = new Printer() {
        public static ChangeQuickRedirect quickRedirect;
        // Once a pause move succeeds, only the resume move is retried on later callbacks;
        // resetState does not clear this flag.
        private boolean pauseOptimized = false;

        // 主线程 Looper 分发消息时会回调 println
        @Override
        public void println(String s) {
            if (PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 2248).isSupported) {
                return;
            }
            // 不在 Watch 状态或者已经 Opt Finished 时，移除 MessageLogging 并重置
            if (!isWatching || optFinished) {
                logDebug("Boot Finish");
                //置空
                Looper.getMainLooper().setMessageLogging(null);
                resetState();
                return;
            }

            // A state already marked done does nothing until watchState changes. In WATCH_INIT,
            // set true in the constructor, every callback returns here.
            if (watchStateFlags.get(watchState) == Boolean.TRUE) {
                return;
            }

            switch (watchState) {
                case WATCH_ACTIVITY:
                    // When both moves succeed in one callback, the later resume move ends up at
                    // the head: a queue of A, pause, resume becomes resume copy, pause copy, A.
                    if (!pauseOptimized) {
                        if (isApi28OrAbove) {
                            pauseOptimized = moveMessageToFrontIf(activityThreadHandler, mainQueue, 159/* EXECUTE_TRANSACTION */, pauseMessageFilter);
                        } else {
                            pauseOptimized = moveMessageToFront(activityThreadHandler, mainQueue, 101/* PAUSE_ACTIVITY */);
                        }

                        if (pauseOptimized) {
                            logDebug("PAUSE_ACTIVITY opt success");
                        }
                    }

                    // WATCH_ACTIVITY is marked done only by a resume move; a pause move alone
                    // keeps the state open.
                    boolean resumeOptimized;
                    if (isApi28OrAbove) {
                        resumeOptimized = moveMessageToFrontIf(activityThreadHandler, mainQueue, 159/* EXECUTE_TRANSACTION */, resumeMessageFilter);
                    } else {
                        resumeOptimized = moveMessageToFront(activityThreadHandler, mainQueue, 100/* LAUNCH_ACTIVITY */);
                    }

                    if (resumeOptimized) {
                        logDebug("LAUNCH_ACTIVITY opt success");

                        watchStateFlags.put(WatchState.WATCH_ACTIVITY, true);
                    }
                    break;
                case WATCH_ON_MEASURE:
                    // Both WATCH_ON_MEASURE and WATCH_ON_DRAW match what 0 on the Choreographer
                    // handler. They differ only in the state they mark and in the draw case
                    // uninstalling the logger.
                    if (moveMessageToFront(choreographerHandler, mainQueue, 0/* MSG_DO_FRAME */)) {
                        logDebug("MSG_ON_MEASURE opt success");

                        watchStateFlags.put(WatchState.WATCH_ON_MEASURE, true);
                    }
                    break;
                case WATCH_WINDOW_FOCUS_CHANGE:
                    // Without a ViewRootImpl handler, the state is marked done so later callbacks
                    // skip it instead of logging this again.
                    if (viewRootImplHandler == null) {
                        logDebug("viewRootImplHandler is null");

                        watchStateFlags.put(WatchState.WATCH_WINDOW_FOCUS_CHANGE, true);
                        return;
                    }
                    if (moveMessageToFront(viewRootImplHandler, mainQueue, 6/* MSG_WINDOW_FOCUS_CHANGED */)) {
                        logDebug("MSG_WINDOW_FOCUS_CHANGED opt success");

                        watchStateFlags.put(WatchState.WATCH_WINDOW_FOCUS_CHANGE, true);
                    }
                    break;
                case WATCH_ON_DRAW:
                    if (moveMessageToFront(choreographerHandler, mainQueue, 0/* MSG_DO_FRAME */)) {
                        logDebug("MSG_ON_DRAW opt success");

                        watchStateFlags.put(WatchState.WATCH_ON_DRAW, true);

                        logDebug("Opt Finish");
                        // Uninstalls the logger directly without calling resetState, so the
                        // handles and isWatching keep their values.
                        Looper.getMainLooper().setMessageLogging(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drops the reflected handles and the Choreographer. It leaves optFinished, watchState,
     * watchStateFlags and the reflected classes unchanged.
     */
    private void resetState() {
        this.isWatching = false;
        this.activityThreadHandler = null;
        this.choreographerHandler = null;
        this.viewRootImplHandler = null;
        this.mainQueue = null;
        this.choreographer = null;
    }
}
