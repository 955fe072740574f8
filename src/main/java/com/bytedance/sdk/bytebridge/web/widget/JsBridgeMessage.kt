/*
 * Turns one bridge call sent from JavaScript into typed fields, falling back to empty strings or 0
 * for missing keys.
 */
package com.bytedance.sdk.bytebridge.web.widget

import org.json.JSONObject

class JsBridgeMessage(private val type: String, val callbackId: String, private val sdkVersion: Int, val params: JSONObject?, val currentUrl: String, val function: String) {

  constructor(msg: JSONObject, bridgeName: String) : this(
    msg.optString("__msg_type"),
    msg.optString("__callback_id", ""),
    msg.optInt("JSSDK", 0),
    msg.optJSONObject("params"),
    msg.optString("currentUrl", ""),
    msg.optString("namespace", "").run {
      // With namespace "ui" and bridge name "toast" the function becomes "ui.toast"; an empty or
      // missing namespace leaves only "toast".
      if (this.isNotEmpty()) {
        "${msg.optString("namespace", "")}.$bridgeName"
      } else {
        bridgeName
      }
    }
  )

}
