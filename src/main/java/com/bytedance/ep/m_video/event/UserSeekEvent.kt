/*
 * Event built from BaseCommandIds.baseCode (50011) and the given seek params.
 */
package com.bytedance.ep.m_video.event

import com.bytedance.ep.m_video.event.command.BaseCommandIds
import com.ss.android.videoshop.event.BaseEvent

class UserSeekEvent(
    userSeekParams: UserSeekParams
) : BaseEvent(BaseCommandIds.baseCode, userSeekParams) {

    companion object
}
