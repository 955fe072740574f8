/*
 * Meets the audio and video permission contract for the teacher side by delegating: permission
 * updates go to the room user controller, while mute changes and the preview view go to the RTC
 * API. Room entry only logs, through a deferred Completable, while room exit and getCompletable
 * complete at once with no work.
 */
package com.edu.aperture.teacher

import android.view.TextureView
import androidx.lifecycle.LiveData
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.av.permission.AvPermissionController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.user.api.RoomUserController
import io.reactivex.Completable
import javax.inject.Inject

@ClassroomScope
class TeacherLiveManager @Inject constructor(private val publishManager: RoomUserController,
                                             private val rtcManager: RtcApi)
    : AvPermissionController {

    fun getCompletable(): Completable {
        return Completable.complete()
    }

    /**
     * The view of the local first frame, which the RTC manager keeps under the current user's id;
     * looked up on every read rather than cached.
     */
    override val previewTexture: LiveData<TextureView>
        get() = rtcManager.getRtcRoom(ClassroomConfig2.instance.accountInfo.userId()).remoteViewData

    override fun onPermissionChanged(permissionOff: Boolean?) {
        // The nullable flag is passed through unchanged, so the RTC API decides what null means.
        rtcManager.setMute(permissionOff)
    }

    override fun updateAudioPermission(isOpen: Boolean, callback: ((Boolean) -> Unit)?) {
        publishManager.updateAudioPermission(isOpen, callback)
    }

    override fun updateCameraPermission(isOpen: Boolean, callback: ((Boolean) -> Unit)?) {
        publishManager.updateCameraPermission(isOpen, callback)
    }

    private fun logEnterRoom(){
        ApertureLogger.i("TeacherLiveManager enter room")
    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // fromAction defers the log until subscription, so nothing is logged if the returned
        // Completable is never subscribed.
        return Completable.fromAction{ logEnterRoom() }
    }

    override fun onRoomExit(): Completable = Completable.complete()
}
