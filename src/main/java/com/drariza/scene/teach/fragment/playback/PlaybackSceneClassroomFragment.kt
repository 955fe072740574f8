/*
 * Playback classroom screen built on the shared classroom fragment, with the permission check and
 * the exit-room event handling both turned into no-ops.
 */
package com.drariza.scene.teach.fragment.playback

import com.drariza.scene.teach.fragment.SceneClassroomFragment
import com.drariza.scene.teach.template.SceneTemplateContainer

/**
@description：回放Fragment
 */
open class PlaybackSceneClassroomFragment(
    containerProvider: SceneTemplateContainer
) : SceneClassroomFragment(containerProvider) {
    /**
     * Empty override, so this screen runs no permission check.
     */
    override fun checkPermission() {
    }

    /**
     * The exit event is ignored here whatever isExit says.
     */
    override fun handleExitRoomEvent(isExit: Boolean) {

    }

}
