/*
 * Runs a callback on the Android main thread after a fixed number of seconds, which the Builder
 * sets and which defaults to 3. schedule restarts the countdown and cancel drops it, so at most
 * one callback is pending per instance.
 */
package com.edu.classroom.base.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class DelayedAction private constructor(builder: Builder) {

    private var delaySeconds: Long
    private val timer: Observable<Long>
    private var subscription: Disposable? = null

    init {
        delaySeconds = builder.delaySeconds
        // The timer is cold, so each subscription in schedule starts its own full delay.
        timer = Observable.timer(delaySeconds, TimeUnit.SECONDS)
    }

    fun schedule(callback: () -> Unit) {
        // Disposing the previous countdown means two calls within the delay fire only the second
        // callback, timed from the second call.
        if (subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        subscription = timer.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callback()
            }
    }

    fun cancel() {
        if (subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        subscription = null
    }

    class Builder {
        var delaySeconds: Long = 3 //3秒默认

        fun withDelaySeconds(delaySeconds: Long): Builder {
            this.delaySeconds = delaySeconds
            return this
        }

        /**
         * The delay is copied once at build, so later builder changes don't affect the built
         * action.
         */
        fun build(): DelayedAction {
            return DelayedAction(this)
        }
    }


}
