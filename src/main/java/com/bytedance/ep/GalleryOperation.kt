package com.bytedance.ep

/**
 * What the gallery screen offers the pages it shows (its video pages are handed the screen as
 * this).
 */
interface GalleryOperation {
    /** A video page shows its replay view at the video's end (no caller tells the screen more to do). */
    fun onEndViewShown() {}
}
