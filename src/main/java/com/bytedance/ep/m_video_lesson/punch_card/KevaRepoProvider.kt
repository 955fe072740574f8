/*
 * Supplies the single-process "punch_card" Keva repo each time it is invoked.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import com.bytedance.keva.Keva

object KevaRepoProvider : () -> Keva {

    override fun invoke(): Keva {
        return Keva.getRepo("punch_card", Keva.MODE_SINGLE_PROCESS)
    }
}
