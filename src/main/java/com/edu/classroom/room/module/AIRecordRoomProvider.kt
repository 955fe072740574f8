/*
 * Extends RoomInfoProvider with a channel configuration, an Fsm snapshot and an optional user
 * state.
 */
package com.edu.classroom.room.module

import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.UserState

interface AIRecordRoomProvider : RoomInfoProvider {
    val channelConfig: ChannelConfig
    val fsm: Fsm
    val userState: UserState?
}
