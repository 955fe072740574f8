package com.edu.classroom.room.module

import edu.drariza.common.FsmCloseRoomType

/**
 * extra: 非必须，额外关闭信息
 * type: 关闭类型
 * tips: 必须，提示文案
 * */
data class CloseInfo(
    val tips: String,
    val extra: String = "",
    val type: FsmCloseRoomType = FsmCloseRoomType.FsmCloseRoomTypeUnknown
)
