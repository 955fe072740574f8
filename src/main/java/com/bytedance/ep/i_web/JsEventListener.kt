/*
 * Receives an event name together with its Activity and a JSONObject of extra data.
 */
package com.bytedance.ep.i_web

import android.app.Activity
import org.json.JSONObject

interface JsEventListener {
    fun onEvent(activity: Activity, event: String, extraData: JSONObject)
}
