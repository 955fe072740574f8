/*
 * Payload-free command whose code is CommandIds.baseCode, which is 100011.
 */
package com.bytedance.ep.m_video.event

import com.bytedance.ep.m_video.event.command.CommandIds
import com.ss.android.videoshop.a.d

class EventCommand : d {
    override fun a(): Int = CommandIds.baseCode

    override fun b(): Any? = null
}
