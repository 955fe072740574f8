package com.bytedance.ep.m_video.event

import com.bytedance.ep.m_video.event.command.BaseCommandIds
import com.ss.android.videoshop.event.c_2

/**
 * Seek event sent under BaseCommandIds.baseCode, carrying the given UserSeekParams.
 */
class UserSeekEvent(
    userSeekParams: UserSeekParams
) : c_2(BaseCommandIds.baseCode, userSeekParams) {

    companion object
}
