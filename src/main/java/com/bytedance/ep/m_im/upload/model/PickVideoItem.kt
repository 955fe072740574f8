package com.bytedance.ep.m_im.upload.model

/**
 * A picked video that a video message carries: its file, its cover's URL, its size and length.
 */
class PickVideoItem(val path: String?, val thumb: String, val width: Int, val height: Int, val duration: Long)
