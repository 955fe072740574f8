package com.bytedance.ep.ebase.webbridge

import android.app.Activity
import com.bytedance.ep.ebase.flutter.plugin.EpCommonChannelPlugin
import com.bytedance.ep.i_web.JsEventListener
import org.json.JSONObject

class JsBridgeHandler : JsEventListener {
    /**
     * The activity is ignored. Every web event goes to Flutter under its type, and the JSON object
     * goes along.
     */
    override fun onEvent(activity: Activity, type: String, jsonObject: JSONObject) {
        EpCommonChannelPlugin.postMessageToFlutter(type, jsonObject)
    }
}
