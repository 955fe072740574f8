/*
 * Receives the animation calls StageRotator makes for users entering, leaving or moving out of the
 * bottom default slot, and provides the screen location of that slot's view.
 */
package com.bytedance.ep.m_classroom.carousel.stage

import edu.drariza.stage.UserStageInfo

interface DefaultStageCallback {
    fun moveOutScreenDefaultToPosition(oldInfo: UserStageInfo, newInfo: UserStageInfo)
    fun moveDefaultToStage(oldInfo: UserStageInfo, newInfo: UserStageInfo)
    fun leaveDefaultOutScreen(info: UserStageInfo)
    fun goOutScreenDefaultToDefault(info: UserStageInfo)
    fun goOutScreenDefaultFromOff(info: UserStageInfo)
    fun getDefaultViewLocationOnScreen(): ViewUIInfo?

}
