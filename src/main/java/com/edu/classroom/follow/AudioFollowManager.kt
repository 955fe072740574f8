package com.edu.classroom.follow

import com.edu.classroom.follow.api.FollowMarker
import com.edu.classroom.follow.api.InteractiveSceneProvider
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.RoomService

/**
 * The room's follow-reading feature as the classroom component provides it (under FollowMarker):
 * made for the room with its scene (live or playback), the room's fsm and its room service; in a
 * playback room the player's callbacks come through [roomConfig], set after construction.
 */
class AudioFollowManager(
    val roomId: String,
    val sceneProvider: InteractiveSceneProvider,
    val fsm: MultiFieldSubscriber,
    val roomService: RoomService
) : FollowMarker {

    lateinit var roomConfig: PlaybackCallback
}
