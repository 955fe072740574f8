/*
 * Labels a room entry. A nonempty enterType is returned unchanged, a room recorded earlier gives
 * "reenter", and any other room gives "first". Both non-reenter paths record the room.
 */
package com.bytedance.ep.m_classroom.scene

import android.text.TextUtils

object RoomEnterTracker {
    /**
     * Kept for the object's lifetime; duplicates pile up and empty ids are never stored, so an
     * empty roomId always resolves to "first".
     */
    private val roomIds = mutableListOf<String>()

    private fun trackRoom(roomId: String) {
        if (TextUtils.isEmpty(roomId)) return
        roomIds.add(roomId)
    }

    private fun containsRoom(roomId: String): Boolean {
        if (TextUtils.isEmpty(roomId)) return false
        return roomIds.contains(roomId)
    }

    fun resolveEnterType(roomId: String, enterType: String): String {
        return when {
            !TextUtils.isEmpty(enterType) -> enterType.also { trackRoom(roomId) }
            containsRoom(roomId) -> "reenter"
            else -> "first".also { trackRoom(roomId) }
        }
    }
}
