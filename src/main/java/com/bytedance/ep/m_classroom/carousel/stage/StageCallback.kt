/*
 * Receives StageRotator's calls for the main stage: a batch of arrivals sorted by serial number,
 * departures, single-user refreshes, full refreshes, and moves down to the off-screen slots.
 */
package com.bytedance.ep.m_classroom.carousel.stage

import edu.drariza.stage.UserStageInfo

interface StageCallback {
    // 刷新所有现场用户
    fun updateAllStageUser(userInfos: List<UserStageInfo>)
    // 处理所有图标出场动画 按照按照sequence升序
    fun goStage(userInfos: MutableList<UserStageInfo>)
    // 用户离开舞台
    fun leaveStage(info: UserStageInfo)
    // 刷新当前用户状态（单个view，现场用户局部刷新）
    fun updateUserState(info: UserStageInfo)
    // 轮播动画，中间退屏幕默认位置下
    fun moveStageToOutScreenDefault(info: UserStageInfo)
    // 轮播动画，中间退屏幕随机位置下
    fun moveStageToOutScreenPosition(info: UserStageInfo)
    fun getUserViewLocationOnScreen(userId: String): ViewUIInfo?


}
