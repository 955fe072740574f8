/*
 * Wraps the courseware manager for the UI, with manager calls following the ViewModel lifecycle:
 * reset on construction, start on refresh and stop in onCleared.
 */
package com.bytedance.ep.m_classroom.courseware

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import edu.drariza.common.UserVideoMode
import javax.inject.Inject

class CoursewareViewModel @Inject constructor(
    private val coursewareManager: CoursewareApi2
) : ViewModel() {

    /**
     * distinctUntilChanged stops observers from getting the same keynote page or video mode twice
     * in a row.
     */
    private val keynotePageData: LiveData<KeynotePage?> = Transformations.distinctUntilChanged(coursewareManager.keynotePage)
    private val videoModeData = Transformations.distinctUntilChanged(coursewareManager.videoMode)

    init {
        coursewareManager.reset()
    }

    val keynotePage: LiveData<KeynotePage?>
        get() = keynotePageData
    val videoMode: LiveData<UserVideoMode>
        get() = videoModeData

    fun refresh() {
        coursewareManager.start()
    }

    override fun onCleared() {
        super.onCleared()
        coursewareManager.stop()
    }
}
