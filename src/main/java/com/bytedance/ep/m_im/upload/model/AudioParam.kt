package com.bytedance.ep.m_im.upload.model

/**
 * A recorded voice that an audio message carries: its file and its length.
 */
class AudioParam(val path: String?, val duration: Long)
