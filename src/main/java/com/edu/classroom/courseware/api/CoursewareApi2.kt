/*
 * Contract for a courseware source: an Rx stream of page updates, LiveData for video mode and
 * keynote page, and start, stop and reset controls.
 */
package com.edu.classroom.courseware.api

import androidx.lifecycle.LiveData
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import edu.drariza.common.UserVideoMode
import edu.drariza.page.Page
import io.reactivex.Observable

interface CoursewareApi2 {
    val pageUpdates: Observable<Page>

    val videoMode: LiveData<UserVideoMode>

    val keynotePage: LiveData<KeynotePage>

    fun start()

    fun stop()

    fun reset()
}
