/*
 * Runs commands one at a time, in submission order, on one background thread. When runDirectly is
 * set, each command runs inline on the caller's thread instead.
 */
package com.bytedance.ep.qualitystat.util

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object SerialTaskRunner {
    private val executor: Executor = Executors.newSingleThreadExecutor()

    private var runDirectly: Boolean = false

    fun execute(command: () -> Unit) {
        if (runDirectly) {
            command.invoke()
        } else {
            executor.execute(CommandRunnable(command))
        }
    }
}
