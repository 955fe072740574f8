/*
 * Lazily creates and shares the client's executors: single-thread send, receive and common
 * executors, plus a default pool. The single-thread getters use double-checked locking on volatile
 * fields, each with its own lock object, and every thread comes from a factory that sets maximum
 * priority. The receive getter returns the send executor when the options ask for one shared
 * thread. shutDown stops and clears each executor except a default supplied through the options,
 * so the next getter call builds a fresh one.
 */
package com.bytedance.im.core.internal.task;

import com.bytedance.im.core.client.IMClient;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ExecutorFactory {

    private static volatile ExecutorService sSendMsgExecutor;
    private static volatile ExecutorService sReceiveMsgExecutor;
    private static volatile ExecutorService sDefaultExecutor;
    private static volatile ExecutorService sCommonSingleExecutor;
    private static final Object sSendMsgExecutorLock = new Object();
    private static final Object sReceiveMsgExecutorLock = new Object();
    private static final Object sDefaultExecutorLock = new Object();
    private static final Object sCommonSingleExecutorLock = new Object();
    /**
     * True when sDefaultExecutor came from the options, telling shutDown to leave it running; read
     * and written inside the class-synchronized methods.
     */
    private static boolean sUsedCustomDefaultExecutor;

    /**
     * Each thread is set to MAX_PRIORITY; its other settings are what new Thread takes from the
     * creating thread.
     */
    private static ThreadFactory sFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    };

    public static Executor getCommonSingleExecutor() {
        if (sCommonSingleExecutor == null) {
            synchronized (sCommonSingleExecutorLock) {
                if (sCommonSingleExecutor == null) {
                    sCommonSingleExecutor = Executors.newSingleThreadExecutor(sFactory);
                }
            }
        }
        return sCommonSingleExecutor;
    }

    public static Executor getSendMsgExecutor() {
        if (sSendMsgExecutor == null) {
            synchronized (sSendMsgExecutorLock) {
                if (sSendMsgExecutor == null) {
                    sSendMsgExecutor = Executors.newSingleThreadExecutor(sFactory);
                }
            }
        }
        return sSendMsgExecutor;
    }

    public static Executor getReceiveMsgExecutor() {
        // With msgSendReceiveUseSameThread on, send and receive work run on one thread and
        // sReceiveMsgExecutor is not created here.
        if (IMClient.inst().getOptions().msgSendReceiveUseSameThread) {
            return getSendMsgExecutor();
        }
        if (sReceiveMsgExecutor == null) {
            synchronized (sReceiveMsgExecutorLock) {
                if (sReceiveMsgExecutor == null) {
                    sReceiveMsgExecutor = Executors.newSingleThreadExecutor(sFactory);
                }
            }
        }
        return sReceiveMsgExecutor;
    }

    /**
     * Calls shutdown, which lets queued tasks finish, then nulls each field so the getters rebuild
     * on next use; a custom default executor is neither shut down nor cleared.
     */
    public static synchronized void shutDown() {
        if (sSendMsgExecutor != null) {
            sSendMsgExecutor.shutdown();
            sSendMsgExecutor = null;
        }

        if (sReceiveMsgExecutor != null) {
            sReceiveMsgExecutor.shutdown();
            sReceiveMsgExecutor = null;
        }

        if (!sUsedCustomDefaultExecutor) {
            if (sDefaultExecutor != null) {
                sDefaultExecutor.shutdown();
                sDefaultExecutor = null;
            }
        }

        if (sCommonSingleExecutor != null) {
            sCommonSingleExecutor.shutdown();
            sCommonSingleExecutor = null;
        }
    }

    /**
     * The built pool has one thread per reported processor, or 4 when only one is reported: e.g. 8
     * processors give 8 threads, 1 gives 4.
     */
    public static synchronized Executor getDefaultExecutor() {
        int cpu;
        if (sDefaultExecutor == null) {
            //default executor
            ExecutorService defaultExecutor = IMClient.inst().getOptions().defaultExecutor;
            // An options-supplied executor is adopted as is and marked custom so shutDown keeps
            // it.
            if (defaultExecutor != null) {
                sDefaultExecutor = defaultExecutor;
                sUsedCustomDefaultExecutor = true;
            } else {
                synchronized (sDefaultExecutorLock) {
                    if (sDefaultExecutor == null || sDefaultExecutor.isShutdown()) {
                        cpu = Runtime.getRuntime().availableProcessors();
                        sDefaultExecutor = Executors.newFixedThreadPool(cpu > 1 ? cpu : 4, sFactory);
                        sUsedCustomDefaultExecutor = false;
                    }
                }
            }
        }
        // Replaces a shut-down executor, including a custom one shut down elsewhere, with a new
        // fixed pool and clears the custom flag so a later shutDown stops it.
        if (sDefaultExecutor.isShutdown()) {
            cpu = Runtime.getRuntime().availableProcessors();
            sDefaultExecutor = Executors.newFixedThreadPool(cpu > 1 ? cpu : 4, sFactory);
            sUsedCustomDefaultExecutor = false;
        }
        return sDefaultExecutor;
    }

    /**
     * Compares by identity against the current fields. When send and receive share a thread the
     * receive executor is named "send", and an executor replaced or cleared since it was handed
     * out gives "unknown".
     */
    public static String getExecutorName(Executor thread) {
        if (thread == null) {
            return "unknown";
        }
        if (thread == sDefaultExecutor) {
            return "default";
        } else if (thread == sReceiveMsgExecutor) {
            return "receive";
        } else if (thread == sSendMsgExecutor) {
            return "send";
        } else if (thread == sCommonSingleExecutor) {
            return "common";
        } else {
            return "unknown";
        }
    }
}
