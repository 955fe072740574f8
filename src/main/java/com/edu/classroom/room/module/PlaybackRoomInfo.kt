/*
 * Holds what replaying a class needs: teacher, student and teacher-equipment videos, room and
 * optional self message URLs, chat and board playback data, the last play position and marks.
 */
package com.edu.classroom.room.module

import com.edu.classroom.base.config2.ClassroomConfigBundle
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.EquipVideoInfo
import edu.drariza.playback.MarkInfo
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VideoInfo

/**
 * Only roomInfo, userInfo and classroomConfig come from RoomInfoProvider.
 */
data class PlaybackRoomInfo(
    override val roomInfo: RoomInfo,
    val teacherVideoInfo: VideoInfo,
    val studentVideoInfos: List<VideoInfo>,
    val teacherExtVideoInfos: List<EquipVideoInfo>,
    val roomMessageUrl: String,
    val selfMessageUrl: String?,
    val chatInfo: ChatPlayback,
    val boardInfo: PlaybackMessageBlocksDetail,
    val lastPlayPosition: Int,
    val markList: List<MarkInfo>,
    override val userInfo: RoomUserBaseInfo?,
    override val classroomConfig: ClassroomConfigBundle?
) : RoomInfoProvider
