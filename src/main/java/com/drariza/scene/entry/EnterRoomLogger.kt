/*
 * Reports an enter-room event to monitoring as the JSON object {"room": "enter_room"}.
 */
package com.drariza.scene.entry

import com.drariza.scene.base.log.MonitorService
import org.json.JSONObject

object EnterRoomLogger: MonitorService() {

    fun logEnterRoom() {
        val json = JSONObject()
        json.put("room", "enter_room")
        monitorEvent(json)
    }

}
