/*
 * Delivers rotating-stage changes as a list that pairs each uid with its current and previous
 * stage info.
 */
package com.edu.classroom

import edu.drariza.stage.UserStageInfo

interface RotateStageListener {

    /**
     * 轮转上台用户信息
     */
    data class UserRotateStageInfo(
        val uid: String,
        var curUserInfo: UserStageInfo?,
        val lastUserInfo: UserStageInfo?
    )

    fun onRotateStageChanged(list: List<UserRotateStageInfo>)
}
