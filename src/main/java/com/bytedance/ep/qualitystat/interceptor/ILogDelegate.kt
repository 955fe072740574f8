package com.bytedance.ep.qualitystat.interceptor

/**
 * Where the quality stats' log lines go (priority as android.util.Log's).
 */
interface ILogDelegate {
    fun log(priority: Int, tag: String, msg: String)
}
