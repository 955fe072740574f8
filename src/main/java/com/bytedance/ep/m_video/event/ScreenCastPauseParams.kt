/*
 * Serializable payload holding one exit flag, false unless given otherwise.
 */
package com.bytedance.ep.m_video.event

import java.io.Serializable

class ScreenCastPauseParams(
    val exit: Boolean = false
) :
    Serializable
