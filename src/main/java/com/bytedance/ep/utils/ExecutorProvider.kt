/*
 * Holds two process-wide thread pools, one general and one for IO, built once when the object is
 * first touched. Each pool has its own unbounded queue and named thread factory, while both share
 * one rejection handler that reruns refused tasks on a freshly created cached pool. Callers reach
 * the IO pool through ioExecutor; the general pool is private and is used here only by
 * shutdownNormalExecutor.
 */
package com.bytedance.ep.utils

import com.bytedance.common.utility.b.c_2
import com.bytedance.common.utility.b.d
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ExecutorProvider {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val normalQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()
    private val ioQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()

    private var normalExecutor: ExecutorService
    var ioExecutor: ExecutorService
        private set

    private val normalThreadFactory: NamedThreadFactory =
        NamedThreadFactory("SuperbNormalExecutors")
    private val ioThreadFactory: NamedThreadFactory = NamedThreadFactory("SuperbIOExecutors")
    private val rejectedHandler: RejectedExecutionHandler =
        RejectedExecutionHandler { r, executor -> runRejected(r, executor) }

    /**
     * The queues, factories and handler used here are declared above this block, and Kotlin runs
     * initializers in text order, so moving init higher would pass nulls into both pools.
     */
    init {
        val normalPool = d(
            c_2.c,
            c_2.d,
            30L,
            TimeUnit.SECONDS,
            normalQueue,
            normalThreadFactory,
            rejectedHandler
        )
        normalPool.allowCoreThreadTimeOut(true)
        normalExecutor = normalPool

        val ioPool = d(
            c_2.c,
            c_2.d,
            30L,
            TimeUnit.SECONDS,
            ioQueue,
            ioThreadFactory,
            rejectedHandler
        )
        ioPool.allowCoreThreadTimeOut(true)
        ioExecutor = ioPool
    }

    fun shutdownNormalExecutor() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31848).isSupported) {
            return
        }
        c_2.a(normalExecutor)
    }

    @JvmStatic
    private fun runRejected(r: Runnable, executor: ThreadPoolExecutor?) {
        if (PatchProxy.proxy(arrayOf(r, executor), null, changeQuickRedirect, true, 31847).isSupported) {
            return
        }
        Executors.newCachedThreadPool().execute(r)
    }

    private class NamedThreadFactory(factoryTag: String) : ThreadFactory {
        private val threadNumber: AtomicInteger = AtomicInteger(1)
        private val namePrefix: String
        private val threadGroup: ThreadGroup

        init {
            val s: SecurityManager? = System.getSecurityManager()
            this.threadGroup =
                if (s != null) s.getThreadGroup() else Thread.currentThread().getThreadGroup()
            // Each factory takes its number from the shared POOL_NUMBER counter when built; with
            // normalThreadFactory constructed first, threads are named
            // SuperbNormalExecutors-1-Thread-1, -2, and so on, and SuperbIOExecutors-2-Thread-1,
            // and so on.
            this.namePrefix = factoryTag + "-" + POOL_NUMBER.getAndIncrement() + "-Thread-"
        }

        override fun newThread(r: Runnable): Thread {
            val patchProxy =
                PatchProxy.proxy(arrayOf<Any>(r), this, changeQuickRedirect, false, 31846)
            if (patchProxy.isSupported) return patchProxy.result as Thread
            // A stack size of 0 tells Thread to use the platform default.
            val t = Thread(
                threadGroup,
                r,
                namePrefix + threadNumber.getAndIncrement(),
                0
            )

            // New threads inherit daemon status and priority from the thread that calls newThread,
            // so both are reset to keep pool threads non-daemon at normal priority.
            if (t.isDaemon()) t.setDaemon(false)
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(
                Thread.NORM_PRIORITY
            )
            return t
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
            private val POOL_NUMBER: AtomicInteger = AtomicInteger(1)
        }
    }
}
