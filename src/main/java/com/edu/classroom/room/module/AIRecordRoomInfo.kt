/*
 * Immutable bundle of room, channel, video, playback position, Fsm, user, group and config data
 * that implements AIRecordRoomProvider, so it can stand in wherever a RoomInfoProvider is
 * expected.
 */
package com.edu.classroom.room.module

import com.edu.classroom.base.config2.ClassroomConfigBundle
import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.UserState
import edu.drariza.common.UserVideoInfo

/**
 * The video infos, lastPlayPosition and groupState are reachable only through this concrete type,
 * not through the provider interfaces.
 */
data class AIRecordRoomInfo(
    override val roomInfo: RoomInfo,
    override val channelConfig: ChannelConfig,
    val teacherVideoInfo: UserVideoInfo,
    val studentVideoInfos: List<UserVideoInfo>,
    val lastPlayPosition: Int,
    override val fsm: Fsm,
    override val userState: UserState?,
    override val userInfo: RoomUserBaseInfo?,
    val groupState: GroupState?,
    override val classroomConfig: ClassroomConfigBundle?
) : AIRecordRoomProvider
