/*
 * Callback contract through which preload processing reports state changes, download progress with
 * its maximum, and failures with a code.
 */
package com.edu.classroom.base.preload.resource

/**
 * 处理结果回调
 */
interface ResourceCallback {

    companion object

    /**
     * 状态、资源发生变化
     */
    fun onStateChanged(state: Int)

    /**
     * 下载资源进度变化
     */
    fun onProgress(progress: Int, max: Int)

    /**
     * 失败
     */
    fun onFailed(errorCode: Int, msg: String)
}
