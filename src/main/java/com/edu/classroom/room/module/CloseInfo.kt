package com.edu.classroom.room.module

import edu.drariza.common.FsmCloseRoomType

/**
 * reserved: 非必须，额外关闭信息
 * close_room_type: 关闭类型
 * tips: 必须，提示文案
 * */
data class CloseInfo(
    val tips: String,
    val reserved: String = "",
    val close_room_type: FsmCloseRoomType = FsmCloseRoomType.FsmCloseRoomTypeUnknown
)
