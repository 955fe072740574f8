/*
 * Stores the current room id and the old-classroom flag through the keva helpers, each under a
 * fixed key. Note that putValue takes the value before the key.
 */
package com.bytedance.ep.basebusiness.classroom.util

import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue

object ClassroomRoomInfo {

    fun getRoomId(): String {
        return getValue("room_id", "")
    }

    fun setRoomId(value: String) {
        putValue(value, "room_id")
    }

    fun setOldClassroom(value: Boolean) {
        putValue(value, "is_old_classroom")
    }

    fun isOldClassroom(): Boolean {
        // When the flag was never stored, this returns true.
        return getValue("is_old_classroom", true)
    }
}
