/*
 * Reports a lesson number along with finished and total lesson counts, and is also a Prioritized.
 */
package com.bytedance.ep.i_video_lesson

import com.bytedance.ep.pip.overlay.controller.Prioritized

interface LessonCountInfo : Prioritized {
    fun getLessonNumber(): Int
    fun getFinishedLessonCount(): Int
    fun getTotalLessonCount(): Int
}
