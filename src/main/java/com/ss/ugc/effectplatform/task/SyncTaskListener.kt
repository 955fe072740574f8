/*
 * Callbacks that a SyncTask forwards to its listener: start, progress with a total size, an error
 * or a nullable success result, then finish.
 */
package com.ss.ugc.effectplatform.task

import com.ss.ugc.effectplatform.model.EffectException

/**
 * sync task listener callback
 */
interface SyncTaskListener<T> {
    fun onStart(syncTask: SyncTask<T>)
    fun onProgress(syncTask: SyncTask<T>, progress: Int, totalSize: Long)
    fun onError(syncTask: SyncTask<T>, e: EffectException)
    fun onSuccess(syncTask: SyncTask<T>, response: T?)
    fun onFinish(syncTask: SyncTask<T>)
}
