/*
 * Holds live-room courseware state. It takes a room id and message dispatcher by constructor and
 * user, RTC and courseware services by field injection. It also keeps a main-thread coroutine
 * scope, loading and session flags with read-only LiveData views, an enabled flag, a state holder
 * and a playback state.
 */
package com.edu.classroom.courseware

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.courseware.api.CoursewareMarker
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.PlaybackState
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.rtc.api.RtcService
import com.edu.classroom.user.api.UserService
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomScope
internal class LiveCoursewareManagerImpl @Inject constructor(
    @Named("roomId") private val roomId: String,
    private var messageDispatcher: MessageDispatcher
) : CoursewareMarker, CoroutineScope {
    /**
     * Reading these lateinit fields before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userService: UserService

    @Inject
    lateinit var rtcService: RtcService

    @Inject
    lateinit var eventHandler: CoursewareService

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * This read-only view shares its value with loadingState.
     */
    private val loadingStateLiveData: LiveData<Boolean> = loadingState
    private val sessionState = MutableLiveData<Boolean>()
    private val sessionStateLiveData: LiveData<Boolean> = sessionState
    private var enabled: Boolean = true
    private val coursewareStateHolder = CoursewareStateHolder()

    /**
     * The playback state starts as Error until something assigns it.
     */
    private var viewState: PlaybackState = PlaybackState.Error

}
