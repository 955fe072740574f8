/*
 * Wraps a Kotlin lambda as a Runnable that calls it on each run.
 */
package com.drariza.scene.base.utils

class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}
