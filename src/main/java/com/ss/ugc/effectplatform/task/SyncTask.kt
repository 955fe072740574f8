/*
 * Holds one listener in a SharedRef and forwards each lifecycle event to it, doing nothing when no
 * listener is set; subclasses may override the error, success, progress and release hooks.
 */
package com.ss.ugc.effectplatform.task

import belvanex.foundation.concurrent.SharedRef
import com.ss.ugc.effectplatform.model.EffectException

/**
 * sync task
 */
open class SyncTask<T> {
    private val listeners = SharedRef<SyncTaskListener<T>?>(null)
    private var done = false

    fun isDone(): Boolean {
        return done
    }

    fun addListener(listener: SyncTaskListener<T>) {
        // Replaces any earlier listener instead of adding another, so only the last one receives
        // events.
        listeners.set(listener)
    }

    fun onStart(syncTask: SyncTask<T>) {
        listeners.get()?.onStart(syncTask)
    }

    fun onFinish(syncTask: SyncTask<T>) {
        listeners.get()?.onFinish(syncTask)
    }

    open fun onError(syncTask: SyncTask<T>, e: EffectException) {
        listeners.get()?.onError(syncTask, e)
    }

    open fun onSuccess(syncTask: SyncTask<T>, response: T?) {
        listeners.get()?.onSuccess(syncTask, response)
    }

    open fun onProgress(syncTask: SyncTask<T>, progress: Int, totalSize: Long) {
        listeners.get()?.onProgress(syncTask, progress, totalSize)
    }

    /**
     * 释放内存
     */
    open fun release() {

    }
}
