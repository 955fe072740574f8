/*
 * Live-class room fragment that ignores exit-room events and, when a context is attached, asks for
 * audio and camera permissions only if they were never requested before.
 */
package com.drariza.scene.teach.fragment.live

import com.drariza.scene.base.permission.PermissionHelper
import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.template.SceneTemplateContainer

/**
 * 直播SceneClassroomFragment
 */
open class LiveSceneClassroomFragment constructor(containerProvider: SceneTemplateContainer) :
    SceneClassroomFragment(containerProvider) {

    override fun handleExitRoomEvent(exitImmediately: Boolean) {}

    override fun checkPermission() {
        context?.let {
            // Checking the earlier request keeps the prompt from reappearing on later checks.
            if (!PermissionHelper.wasPermissionRequested(it)) {
                PermissionHelper.requestAudioCameraPermissions(this)
            }
        }
    }
}
