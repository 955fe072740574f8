/*
 * Video metadata that drives span sizing, cover loading and the duration badge.
 */
package com.edu.ev.latex.android.span.video

data class VideoData(
    val vid: String,
    val coverUrl: String,
    val duration: Long,
    val width: Int,
    val height: Int,
    val size: Int,
    val mainPlayUrl: String
)
