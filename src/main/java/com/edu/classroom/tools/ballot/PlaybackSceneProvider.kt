/*
 * Injectable counterpart of LiveSceneProvider; the two differ only in returning
 * InteractiveScenePlayback.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class PlaybackSceneProvider @Inject constructor(): InteractiveSceneProvider {
    override fun getScene(): InteractiveScene {
        return InteractiveScene.InteractiveScenePlayback
    }
}
