/*
 * Declares room-scoped control of camera and audio permission. It exposes the camera preview view
 * as LiveData and also receives room lifecycle callbacks.
 */
package com.edu.classroom.av.permission

import android.view.TextureView
import androidx.lifecycle.LiveData
import com.edu.classroom.room.RoomLifecycleCallbacks

interface AvPermissionController : RoomLifecycleCallbacks {
    val previewTexture: LiveData<TextureView>
    /**
     * 主动更新摄像头权限
     * @param open 摄像头权限
     * @param callback 结果回调
     */
    fun updateCameraPermission(open: Boolean, callback: ((openSucess: Boolean) -> Unit)? = null)

    /**
     * 主动更新音频权限
     */
    fun updateAudioPermission(open: Boolean, callback: ((openSucess: Boolean) -> Unit)? = null)

    /**
     * permitted is nullable, so implementations must handle an unknown state as well as true and
     * false.
     */
    fun onPermissionChanged(permitted: Boolean?)
}
