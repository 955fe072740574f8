/*
 * Chat manager that reuses all of ChatManagerImpl's behaviour for the injected room and only
 * reports the playback interactive scene.
 */
package com.edu.classroom.im

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.im.factory.ServerTimeSource
import com.edu.classroom.room.RoomService
import edu.drariza.common.InteractiveScene
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PlaybackChatManager @Inject constructor(
        roomManager: RoomService,
        @Named roomId: String,
        historyManager: ServerTimeSource
) : ChatManagerImpl(roomManager, roomId, historyManager) {
    override val interactiveScene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback
}
