/*
 * Wraps a user's mutable stage info and declares a UIState enum of display states.
 */
package com.bytedance.ep.m_classroom.carousel

import edu.drariza.stage.UserStageInfo

data class UserInfoWrapper(
    var userInfo: UserStageInfo
) {
    enum class UIState {
        NONE,
        IN_STAGE_LIST,
        ON_OUT_SCREEN_DEFAULT,
        ON_OUT_SCREEN_LOC,
    }
}
