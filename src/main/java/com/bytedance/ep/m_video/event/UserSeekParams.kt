/*
 * Serializable seek payload: status defaults to 1, seekPos to null.
 */
package com.bytedance.ep.m_video.event

import java.io.Serializable

class UserSeekParams(
    val status: Int = 1,
    val seekPos: Long? = null,
):Serializable
