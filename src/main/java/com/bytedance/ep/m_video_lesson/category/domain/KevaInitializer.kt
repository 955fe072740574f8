/*
 * Factory that returns the Keva repository under the play_progress name.
 */
package com.bytedance.ep.m_video_lesson.category.domain

import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.keva.Keva

val KevaInitializer: () -> Keva = {
    getRepo("play_progress")
}
