/*
 * Wires the carousel stage into a classroom UI scope. On construction it enables local audio
 * through the RTC provider, calls release on the mic-seat controller, registers a StageRotator
 * with that controller, and subscribes a playback listener. The listener sets stageVisible to true
 * when playback starts or a seek succeeds. onCleared unregisters the playback listener and the
 * rotator, then cancels the MainScope that backs this object's coroutine context.
 */
package com.bytedance.ep.m_classroom.carousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.di.ClassroomUiScope
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.carousel.stage.StageRotator
import com.edu.classroom.MicSeatController
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.user.api.StudentListController
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

@ClassroomUiScope
class CarouselController @Inject constructor(
    private val rotateApertureManager: MicSeatController,
    private val playerHandler: PlaybackCallback,
    val apertureProvider: RtcStateProvider
) : BaseViewModel(), CoroutineScope {

    /**
     * Field-injected after construction, so it cannot be used from init; reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userInfoManager: StudentListController

    var stageInfo: UserStageInfo? = null

    private val coroutineScope = MainScope()

    /**
     * Coroutines launched on this controller run in MainScope's context and stop when that scope
     * is cancelled in onCleared.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Created here rather than injected, and public so its three callback fields can be set from
     * outside.
     */
    val rotator = StageRotator()
    /**
     * Backed by a MutableLiveData, which the player listener casts back to set; it starts false and only ever
     * becomes true here.
     */
    val stageVisible: LiveData<Boolean> = MutableLiveData(false)

    private val playbackListener = object : PlayerListenerStub() {
        override fun onPlayerStart() {
            (stageVisible as MutableLiveData<Boolean>).value = true
        }

        override fun onSeekComplete(seekSuccess: Boolean, currentPos: Long) {
            if (seekSuccess) {
                (stageVisible as MutableLiveData<Boolean>).value = true
            }
        }
    }

    init {
        // aperture service
        apertureProvider.setLocalAudioEnabled(true)

        // rotate manager
        rotateApertureManager.release()
        rotateApertureManager.addRotateStageListener(rotator)

        // player
        playerHandler.onStart(playbackListener)
    }

    /**
     * Undoes init registrations in reverse order, then cancels the MainScope.
     */
    override fun onCleared() {
        super.onCleared()

        // player
        playerHandler.onStop(playbackListener)

        // rotate manager
        rotateApertureManager.removeRotateStageListener(rotator)

        coroutineScope.cancel()
    }
}
