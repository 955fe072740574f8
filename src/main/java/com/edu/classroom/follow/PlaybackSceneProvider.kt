/*
 * Supplies the playback interactive scene through InteractiveSceneProvider; its injectable class
 * returns one fixed constant on every access.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.api.InteractiveSceneProvider
import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class PlaybackSceneProvider @Inject constructor() : InteractiveSceneProvider {
    override val scene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback
}
