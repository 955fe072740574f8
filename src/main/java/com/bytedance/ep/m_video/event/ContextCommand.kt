/*
 * Command that returns its optional payload and the fixed code 2100.
 */
package com.bytedance.ep.m_video.event

import com.ss.android.videoshop.a.d

class ContextCommand(
    private val payload: Any? = null
) : d {
    override fun a(): Int = 2100

    override fun b(): Any? = payload

    companion object
}
