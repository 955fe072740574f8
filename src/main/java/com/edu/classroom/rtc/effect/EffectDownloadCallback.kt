package com.edu.classroom.rtc.effect

/**
 * Told whether the engine's video-effect resources could be fetched; on success with the handle
 * of the resource finder the engine reads them through.
 */
interface EffectDownloadCallback {
    fun onError()

    fun onSuccess(handle: Long)
}
