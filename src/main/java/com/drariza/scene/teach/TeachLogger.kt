/*
 * Sends one monitor event, through the inherited monitorEvent, whose JSON marks scene setup as
 * ended.
 */
package com.drariza.scene.teach

import com.drariza.scene.base.log.MonitorService
import org.json.JSONObject

object TeachLogger: MonitorService() {


    fun logInitEnd() {
        JSONObject().apply {
            put("init", "end")
        }.also {
            monitorEvent(it)
        }
    }


}
