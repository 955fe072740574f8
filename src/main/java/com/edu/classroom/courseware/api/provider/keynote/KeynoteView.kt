package com.edu.classroom.courseware.api.provider.keynote

/**
 * The courseware view's callbacks and the page's offset in it (declared by no file of the first
 * commit; the courseware web views and the static page view report through the listener, the
 * layout helper gives the offset).
 */
interface KeynoteView {
    interface KeynoteViewListener {
        fun onError(pageId: String?, errorCode: Int, throwable: Throwable?)

        fun onProgress(pageId: String?, currentIndex: Long, totalIndex: Long)
    }

    data class Offset(val left: Float, val top: Float)
}
