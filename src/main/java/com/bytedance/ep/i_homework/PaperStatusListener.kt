/*
 * Callback for paper status changes with the same five values as FlutterStateListener, registered
 * through IHomeworkService's add and remove methods.
 */
package com.bytedance.ep.i_homework

interface PaperStatusListener {
    fun onPaperStatusChanged(
        homeworkId: Long,
        status: Int?,
        isopen: String?,
        sku: String?,
        isSubjective: Boolean?
    )
}
