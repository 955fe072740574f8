package io.github.mthli.rxcoroutineschedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

/**
 * Stand-in for the RxCoroutineSchedulers library (not served): a coroutine dispatcher as an Rx
 * scheduler, handed on to RxJava's executor scheduler over the dispatcher's executor.
 */
fun CoroutineDispatcher.asScheduler(): Scheduler = Schedulers.from(asExecutor())
