/*
 * Adapts a lambda to Runnable for Handler.post, ignoring its return value.
 */
package com.bytedance.flutter.bd_screen_cast

internal class MainThreadRunnable(private val block: () -> Any?) : Runnable {
    override fun run() {
        block.invoke()
    }
}
