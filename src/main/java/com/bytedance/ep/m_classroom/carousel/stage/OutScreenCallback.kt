/*
 * Receives StageRotator's calls for users in an off-screen position slot: appearing, moving,
 * updating, leaving, or transferring to the stage or default slot.
 */
package com.bytedance.ep.m_classroom.carousel.stage

import edu.drariza.stage.UserStageInfo

interface OutScreenCallback {
    fun leaveOutScreen(info: UserStageInfo)
    fun updateOutScreenLocation(info: UserStageInfo)
    fun goOutScreenPosition(info: UserStageInfo, viewInfo: ViewUIInfo)
    fun goOutScreenPositionFromOff(info: UserStageInfo)
    fun movePositionToStage(oldInfo: UserStageInfo, newInfo: UserStageInfo)
    fun movePositionToDefault(oldInfo: UserStageInfo, newInfo: UserStageInfo)

}
