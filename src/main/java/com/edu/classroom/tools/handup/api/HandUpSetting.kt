package com.edu.classroom.tools.handup.api

/**
 * Whether the room lets students raise their hand.
 */
interface HandUpSetting {
    fun isHandUpEnabled(): Boolean
}
