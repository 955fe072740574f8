package com.edu.classroom.courseware.api

/**
 * Listener for page scroll, page selection and the prepare result; onPrepareSuccess defaults to
 * false with an empty result.
 */
interface PrepareCallback {
    fun onPageScrolled(position: Int, offset: Int)

    fun onPageSelected(position: Int)

    fun onPrepareSuccess(isSucceed: Boolean = false, result: String = "")
}
