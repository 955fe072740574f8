package com.bytedance.ep.settings.listener

import com.bytedance.ep.settings.callback.SettingsListener
import org.json.JSONObject

/**
 * A settings listener told apart by where the settings came from: the ones stored on the device
 * once they are loaded, and the result of each server fetch (fromServer false when it failed).
 */
abstract class BaseSettingsListener : SettingsListener() {

    override fun onSettings(jsonObject: JSONObject?) {
        onLocalSettingsLoaded(jsonObject)
    }

    override fun onSettingsWithFlag(b: Boolean, jsonObject: JSONObject?) {
        onServerSettingsLoaded(b, jsonObject)
    }

    open fun onLocalSettingsLoaded(settings: JSONObject?) {}

    open fun onServerSettingsLoaded(fromServer: Boolean, settings: JSONObject?) {}
}
