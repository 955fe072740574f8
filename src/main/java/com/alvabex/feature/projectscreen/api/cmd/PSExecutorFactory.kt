/*
 * Sends commands to executor callbacks kept per cmd id under a register name. A command runs
 * inline, or as a Handler message on the main thread or a background HandlerThread. register
 * stores a callback, and execute finds it, applies the override method against queued messages
 * with the same id, then either calls it at once or posts a PSPacket that handMessage unwraps.
 * unregister and release cancel queued messages and drop callbacks. executeUtil uses these calls
 * to poll a ConditionCmd.
 */
package com.alvabex.feature.projectscreen.api.cmd

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.alvabex.feature.projectscreen.api.WeakHandler
import com.alvabex.feature.projectscreen.api.listener.ProjectScreenLog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object PSExecutorFactory : WeakHandler.IHandler {
    private const val THREAD_UI = 0
    private const val THREAD_BACKGROUND = 1
    private const val THREAD_BACK_IO = 2
    private const val THREAD_SIZE = 3
    private const val TAG = "PSExecutorFactory"

    private fun background() = getHandler(THREAD_BACKGROUND)

    private fun io() = getHandler(THREAD_BACK_IO)

    private fun main() = getHandler(THREAD_UI)

    /**
     * The first check runs inline on the calling thread. Each retry is posted to the main handler
     * with a delay of interval milliseconds. On success, unregister removes the executor and
     * cancels any queued message with that id. When no tries remain, only onTimeout runs.
     */
    @JvmStatic
    fun executeUtil(cmd: ConditionCmd) {
        val executor: (PSCmd) -> Unit = { c ->
            c as ConditionCmd
            if (c.condition()) {
                c.block()
                unregister(c.cmd, TAG)
                ProjectScreenLog.i(TAG, "execute $c success")
            } else {
                c.next().let { nc ->
                    if (nc != null) {
                        ProjectScreenLog.i(TAG, "will execute next of $c, next: $nc")
                        execute(nc, TAG)
                    } else {
                        ProjectScreenLog.i(TAG, "execute $c timeout")
                        c.onTimeout.invoke()
                    }
                }
            }
        }
        register(cmd.cmd, executor, TAG)
        execute(cmd, TAG)
    }

    /**
     * 初始化 Cmd 自增ID，只调用一遍
     */
    private val commandId = AtomicInteger(Int.MIN_VALUE)

    /**
     * The first id is Int.MIN_VALUE + 1, and each call adds one atomically, so concurrent callers
     * get distinct ids until the counter wraps.
     */
    fun obtainCmdId() = commandId.incrementAndGet()

    /**
     * 取消指定命令
     */
    fun cancel(cmd: Int) {
        ProjectScreenLog.i(TAG, "cancel cmd: $cmd")
        // Only messages still queued are removed, so a command that is already executing keeps
        // running.
        main().removeMessages(cmd)
        background().removeMessages(cmd)
    }

    fun release(register: String) {
        ProjectScreenLog.i(TAG, "release executors of $register")
        // Drops every executor under this name. Once no names remain, all pending messages and
        // callbacks on the main and background handlers are cleared.
        executors.remove(register)
        if (executors.isEmpty()) {
            ProjectScreenLog.i(TAG, "executors empty")
            main().removeCallbacksAndMessages(null)
            background().removeCallbacksAndMessages(null)
        }
    }

    fun unregister(cmd: Int, register: String?) {
        cancel(cmd)
        register?.let {
            // Removing the last id under a name triggers release, which also removes the now-empty
            // map.
            executors[it]?.remove(cmd)
            if (executors[it]?.isEmpty() == true) {
                release(it)
            }
        }
    }

    /**
     * cmd -> executor
     */
    private val executors = ConcurrentHashMap<String, ConcurrentHashMap<Int, (PSCmd) -> Unit>>()

    /**
     * Checks the given register's map first, then every other register's map. If several of those
     * hold the id, the pick depends on ConcurrentHashMap iteration order.
     */
    private fun findExecutor(cmd: PSCmd, register: String? = null): ((PSCmd) -> Unit)? {
        return (if (register != null) executors[register]?.get(cmd.cmd) else null) ?: executors.entries
            .filter { it.key != register }
            .firstNotNullOfOrNull { e -> e.value[cmd.cmd] }
    }

    @JvmStatic
    fun register(cmd: Int, executor: (cmd: PSCmd) -> Unit, register: String) {
        // The map for a new register name is added with putIfAbsent, so threads registering the
        // same name at once share one map.
        val map = executors[register] ?: ConcurrentHashMap<Int, (PSCmd) -> Unit>().let {
            executors.putIfAbsent(register, it) ?: it
        }
        map[cmd] = executor
    }

    @JvmStatic
    fun execute(cmd: PSCmd, register: String? = null) {
        val executor = findExecutor(cmd, register)
        if (executor == null) {
            ProjectScreenLog.w(TAG, "executor not found for cmd: $cmd")
            return
        }
        // The same-id check only looks at the queue of the handler this command targets.
        val handler = if (cmd.async) background() else main()
        if (handler.hasMessages(cmd.cmd)) {
            when (cmd.overrideMethod) {
                PSCmd.METHOD_ABANDON_OLD -> {
                    handler.removeMessages(cmd.cmd)
                    ProjectScreenLog.i(TAG, "abandon old cmd $cmd")
                }

                PSCmd.METHOD_ABANDON_NEW -> {
                    ProjectScreenLog.i(TAG, "abandon new cmd $cmd")
                    return
                }

                else -> {

                }
            }
        }
        // A non-async command with a negative delay runs inline on the caller's thread. Otherwise
        // it is posted: sent at once for a delay of 0 or below, and delayed when positive. For
        // example, async with delay 500 runs on the background thread 500 ms later.
        if (cmd.async || cmd.delay >= 0) {
            val msg = Message.obtain(handler)
            msg.what = cmd.cmd
            // The packet keeps the executor found now, so registering another executor later does
            // not change a message that is already queued.
            msg.obj = PSPacket(cmd, executor)
            if (cmd.delay > 0) {
                handler.sendMessageDelayed(msg, cmd.delay)
            } else {
                handler.sendMessage(msg)
            }
        } else {
            ProjectScreenLog.i(TAG, "execute cmd: $cmd now, executor: $executor")
            executor.invoke(cmd)
        }
    }

    /**
     * Runs the executor of a PSPacket posted by execute. A null message or any other obj is
     * ignored.
     */
    override fun handMessage(msg: Message?) {
        if (msg?.obj is PSPacket) {
            val packet = msg.obj as PSPacket
            val executor = packet.executor
            val cmd = packet.cmd
            ProjectScreenLog.i(TAG, "execute cmd: $cmd, executor: $executor")
            executor.invoke(cmd)
        }
    }

    /**
     * Filled lazily by getHandler and indexed by the THREAD_ constants.
     */
    private val INTERNAL_HANDLER_LIST: Array<Handler?> = arrayOfNulls(THREAD_SIZE)

    private val INTERNAL_THREAD_NAME_LIST = arrayOf(
        "thread_ui",
        "thread_background",
        "thread_back_io"
    )

    /**
     * The UI slot wraps the main looper. Each other slot starts its named HandlerThread once and
     * keeps it from then on. Any index outside 0 to 2 throws.
     */
    private fun getHandler(index: Int): Handler {
        if (index < 0 || index >= THREAD_SIZE) {
            throw IndexOutOfBoundsException()
        }
        // The null check is repeated inside the lock, so only one thread builds a handler and
        // starts its thread.
        if (INTERNAL_HANDLER_LIST[index] == null) {
            synchronized(INTERNAL_HANDLER_LIST) {
                if (INTERNAL_HANDLER_LIST[index] != null) return@synchronized
                var handler = if (index == THREAD_UI) {
                    WeakHandler(Looper.getMainLooper(), this)
                } else {
                    val handlerThread = HandlerThread(
                        INTERNAL_THREAD_NAME_LIST[index]
                    )
                    handlerThread.start()
                    WeakHandler(handlerThread.looper, this)
                }
                INTERNAL_HANDLER_LIST[index] = handler
            }
        }
        return INTERNAL_HANDLER_LIST[index]!!
    }
}
