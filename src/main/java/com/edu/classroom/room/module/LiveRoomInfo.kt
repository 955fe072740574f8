/*
 * Holds the data a live classroom session needs: room and channel, a main RTC configuration with
 * extra and deputy ones plus their rules, the room state machine, and optional user, group, stream
 * and classroom settings.
 */
package com.edu.classroom.room.module

import com.edu.classroom.base.config2.ClassroomConfigBundle
import edu.drariza.common.ChannelConfig
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcConfig
import edu.drariza.common.StreamResolutionConfig
import edu.drariza.common.UserState

/**
 * The override properties fulfil AIRecordRoomProvider; the others exist only for live rooms.
 */
data class LiveRoomInfo(
    override val roomInfo: RoomInfo,
    override val channelConfig: ChannelConfig,
    val rtcConfig: RtcConfig,
    override val fsm: Fsm,
    override val userState: UserState?,
    val groupState: GroupState?,
    val dualStreamConfig: DualStreamConfig?,
    val streamConfig: StreamResolutionConfig?,
    val externalRtcConfigs: List<RtcConfig>,
    val rtcConfRules: List<RtcConfRule>,
    val deputyRooms: List<RtcConfig>,
    override val userInfo: RoomUserBaseInfo?,
    override val classroomConfig: ClassroomConfigBundle?
) :
    AIRecordRoomProvider
