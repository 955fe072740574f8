/*
 * Declares the SettingsParser contract and HostConfigParser, which turns one JSON settings string
 * into a HostConfig. The config holds preload and release flags plus a host whitelist.
 * parsePreloadSettings starts from a default HostConfig, so null, empty or malformed input returns
 * those defaults unchanged. The whitelist value is itself a JSON array stored as a string, which
 * is decoded with the shared Gson instance.
 */
package com.edu.classroom.base.settings

import com.edu.classroom.base.utils.GsonHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads one settings value (the JSON text stored under its key) into its config object.
 */
internal interface SettingsParser<T> {
    fun parse(jsonString: String): T
}

internal class HostConfigParser {
    fun parsePreloadSettings(json: String?): HostConfig {
        val config = HostConfig()
        if (!json.isNullOrEmpty()) {
            try {
                val obj = JSONObject(json)
                // optString gives an empty string for a missing key; parseHostWhiteList turns that
                // into null, leaving config.hosts at its default.
                val hostWhiteList = obj.optString("host_white_list")?.toString() ?: ""
                // A whitelist string such as "[\"x\",\"y\"]" becomes a mutable list of two hosts
                // that replaces the default list.
                parseHostWhiteList(hostWhiteList)?.let { config.hosts = it.toMutableList() }
                config.enableCocosPreload = obj.optBoolean("enable_cocos_preload", false)
                config.enableLegoKeynotePreload = obj.optBoolean("enable_lego_keynote_preload", false)
                config.enableLegoQuizPreload = obj.optBoolean("enable_lego_quiz_preload", false)
                config.enableCocosQuizPreload = obj.optBoolean("enable_cocos_quiz_preload", false)
                config.releaseLegoWhenQuizEnd = obj.optBoolean("release_lego_when_quiz_end", false)
                // Unlike the preload flags, this one and the two below default to true when the
                // key is absent.
                config.releaseCocosWhenQuizEnd = obj.optBoolean("release_cocos_when_quiz_end", true)
                config.releaseLegoKeynoteWhenTypeChange = obj.optBoolean("release_lego_keynote_when_type_change", false)
                config.releaseCocosKeynoteWhenTypeChange = obj.optBoolean("release_cocos_keynote_when_type_change", true)
                config.providerDefaultBitmap = obj.optBoolean("provider_default_bitmap", true)
            } catch (e: JSONException) {
                // Only the JSONObject constructor throws here, so the returned config is still all
                // defaults.
                e.printStackTrace()
            }
        }
        return config
    }

    /**
     * Returns null for an empty string, a Gson parse failure or a literal null, so the caller
     * keeps its default hosts.
     */
    private fun parseHostWhiteList(json: String): List<String>? {
        if (json.isEmpty()) return null
        return runCatching {
            // The anonymous TypeToken subclass keeps the List<String> element type that erasure
            // would otherwise drop.
            val type = object : TypeToken<List<String>?>() {}.type
            GsonHolder.gson.fromJson<List<String>>(json, type)
        }.getOrNull()
    }
}
