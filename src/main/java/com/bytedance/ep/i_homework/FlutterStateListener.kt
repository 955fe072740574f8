/*
 * Receives a homework's state change keyed by homeworkId, with optional status, open flag, sku and
 * subjective marker; IHomeworkService.init takes one.
 */
package com.bytedance.ep.i_homework

interface FlutterStateListener {
    fun onStateChanged(
        homeworkId: Long,
        status: Int?,
        isopen: String?,
        sku: String?,
        isSubjective: Boolean?
    )
}
