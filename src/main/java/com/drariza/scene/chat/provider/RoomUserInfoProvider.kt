package com.drariza.scene.chat.provider

import edu.drariza.common.RoomUserBaseInfo

/**
 * 房间用户信息提供者接口
 * 定义获取房间用户基础信息的功能
 */
interface RoomUserInfoProvider {
    fun getRoomUserInfo(): RoomUserBaseInfo
}
