/*
 * Wraps a Kotlin lambda as a Runnable so an Executor can run it.
 */
package com.bytedance.ep.qualitystat.util

class CommandRunnable internal constructor(private val command: () -> Unit) : Runnable {
    override fun run() {
        command.invoke()
    }
}
