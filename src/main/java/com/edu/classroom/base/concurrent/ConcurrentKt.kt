/*
 * Lazily creates one shared single-thread executor and a coroutine dispatcher over it, so tasks
 * sent to either run one at a time on that thread.
 */
@file:JvmName("ConcurrentKt")

package com.edu.classroom.base.concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

val singleThreadExecutor: Executor by lazy {
    Executors.newSingleThreadExecutor { runnable -> Thread(runnable) }
}

val singleThreadDispatcher: CoroutineDispatcher by lazy {
    singleThreadExecutor.asCoroutineDispatcher()
}
