/*
 * Describes a command for PSExecutorFactory. It carries an integer id, which also serves as the
 * Handler message code, plus arguments, a result slot, an async flag that picks the background
 * thread, a delay, and a rule for handling a queued command with the same id. Typed accessors read
 * an argument or the result and fall back to null or a default.
 */
package com.alvabex.feature.projectscreen.api.cmd

import com.alvabex.feature.projectscreen.api.control.asString

open class PSCmd {
    companion object {
        /**
         * ABANDON_OLD removes queued messages with the same id before queuing this one, and
         * ABANDON_NEW drops this one instead. Any other value, such as KEEP_BOTH, queues both.
         */
        const val METHOD_ABANDON_OLD = 1
        const val METHOD_ABANDON_NEW = 2
        const val METHOD_KEEP_BOTH = 3
    }

    val cmd: Int
    val args: Array<Any?>
    var result: Any? = null
    val async: Boolean
    val delay: Long
    var overrideMethod: Int = METHOD_ABANDON_OLD

    /**
     * Copies the id, override method and async flag with a new delay. The same args array is
     * reused, and result starts as null.
     */
    constructor(
        cmd: PSCmd, delay: Long
    ) : this(
        cmd.cmd,
        cmd.args,
        delay,
        cmd.overrideMethod,
        cmd.async
    )

    constructor(
        cmd: Int, arg: Any, delay: Long = -1, overrideMethod: Int = METHOD_ABANDON_OLD,
        async: Boolean = false
    ) {
        this.overrideMethod = overrideMethod
        this.cmd = cmd
        this.async = async
        this.delay = delay
        this.args = arrayOf(arg)
    }

    constructor(
        cmd: Int, args: Array<Any?> = arrayOf(), delay: Long = -1, overrideMethod: Int = METHOD_ABANDON_OLD,
        async: Boolean = false
    ) {
        this.overrideMethod = overrideMethod
        this.cmd = cmd
        this.async = async
        this.delay = delay
        this.args = args
    }

    override fun toString(): String {
        return "PSCmd(cmd=$cmd, async=$async, delay=$delay, overrideMethod=$overrideMethod, args=${
            args.asString()
        }, result=$result)"
    }

    inline fun <reified T> getArgAt(index: Int): T? {
        return try {
            if (index in 0 until args.size) args[index] as? T else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * With a reified T, the cast yields default when the index is out of range, the value is null
     * or the value has another type.
     */
    inline fun <reified T> getArgAt(index: Int, default: T): T {
        return try {
            if (index in 0 until args.size) args[index] as? T ?: default else default
        } catch (e: Exception) {
            default
        }
    }

    inline fun <reified T> getResult(default: T): T {
        return try {
            result as? T ?: default
        } catch (e: Exception) {
            default
        }
    }

}
