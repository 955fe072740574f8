/*
 * Creates, on first use, one executor with a single thread named classroom-single-thread, plus a
 * coroutine dispatcher over it, so any work sent to either runs one task at a time.
 */
package com.edu.classroom.base.concurrent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.Executors

val singleThreadExecutor: Executor by lazy {
    Executors.newSingleThreadExecutor { r -> Thread(r, "classroom-single-thread") }
}

val dispatcher: CoroutineDispatcher by lazy {
    singleThreadExecutor.asCoroutineDispatcher()
}
