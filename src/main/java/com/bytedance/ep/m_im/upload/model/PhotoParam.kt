package com.bytedance.ep.m_im.upload.model

/**
 * A picked picture that an image message carries: its file and its size in pixels.
 */
class PhotoParam(val path: String?, val with: Int, val height: Int)
