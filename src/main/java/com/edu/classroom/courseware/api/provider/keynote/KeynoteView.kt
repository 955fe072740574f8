package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.courseware.api.provider.entity.KeynotePage

/**
 * The courseware view's callbacks and the page's offset in it (declared by no file of the first
 * commit; the courseware web views and the static page view report through the listener, the
 * layout helper gives the offset).
 */
interface KeynoteView {
    /** Told of each page's load error and progress (set and cleared by the courseware fragment). */
    var keynoteViewListener: KeynoteViewListener?

    fun showKeynote(keynotePage: KeynotePage?)

    fun clearKeynote()

    interface KeynoteViewListener {
        fun onError(pageId: String?, errorCode: Int, throwable: Throwable?)

        fun onProgress(pageId: String?, currentIndex: Long, totalIndex: Long)
    }

    data class Offset(val left: Float, val top: Float)
}
