package com.edu.ev.latex.android.span.video

/**
 * Attributes read from a video tag; vid is empty when the tag has none.
 */
data class VideoTagInfo(
    var vid: String = ""
)
