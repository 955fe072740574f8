/*
 * Maps the three screen modes to integer codes and back, and picks an event page name from the
 * current mode.
 */
package com.bytedance.ep.m_video_lesson.const_

/**
 * Screen orientation.
 */
enum class ScreenOrientation(val orientation: Int) {
    HalfPortrait(1),
    FullPortrait(2),
    Landscape(3);

    /**
     * Only HalfPortrait (code 1) gives the detail page name; FullPortrait and Landscape both give
     * the play page name.
     */
    fun transformEventPage(): String {
        return if (orientation == 1) {
            "course_play_detail_page"
        } else {
            "course_play"
        }
    }

    companion object {

        /**
         * Codes outside 1 to 3, such as 0 or 4, return null rather than a default.
         */
        fun fromOrientation(orientation: Int): ScreenOrientation? {
            return when (orientation) {
                1 -> HalfPortrait
                2 -> FullPortrait
                3 -> Landscape
                else -> null
            }
        }
    }
}
