/*
 * Lazily looks up two services from the component's service registry and passes teacher push calls
 * on to them. Each lookup uses a safe cast, so a missing or mismatched service leaves its property
 * null and every call through it is skipped. Construction refreshes the local media controller and
 * calls muteLocalAudio(true) on the inherited rtcManager.
 */
package com.drariza.scene.rtc.push

import android.view.TextureView
import androidx.lifecycle.LiveData
import com.drariza.scene.base.viewmodel.SceneComponentViewModel
import com.edu.classroom.LocalMediaController
import com.edu.classroom.av.permission.AvPermissionController
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig

class RTCTeacherPushViewModel(dependencyProvider: ClassroomConfig, config: ClassroomConfigBundle) :
    SceneComponentViewModel(dependencyProvider, config) {

    private val teacherFsmManager: LocalMediaController? by lazy {
        dependencyProvider.component.getServices().get(LocalMediaController::class.java) as? LocalMediaController
    }

    private val teacherManager: AvPermissionController? by lazy {
        dependencyProvider.component.getServices().get(AvPermissionController::class.java) as? AvPermissionController
    }

    init {
        teacherFsmManager?.refresh()
        rtcManager?.muteLocalAudio(true)
    }

    fun startPush(needVideo: Boolean) {
        teacherManager?.updateAudioPermission(needVideo)
    }

    fun stopPush(needVideo: Boolean) {
        teacherManager?.updateCameraPermission(needVideo)
    }

    fun switchCamera(isFronCamera: Boolean?, onSwitchCameraCallBack: (Boolean) -> Unit) {
        teacherManager?.onPermissionChanged(isFronCamera)
        // The callback runs after the permission call, even when teacherManager is null, and
        // receives rtcManager.isInRoom as read at that moment.
        onSwitchCameraCallBack.invoke(isCameraOn())
    }

    fun isCameraOn() = rtcManager.isInRoom

    /**
     * 老师本地预览画面
     */
    fun localPreview(): LiveData<TextureView>? = teacherManager?.previewTexture
}
