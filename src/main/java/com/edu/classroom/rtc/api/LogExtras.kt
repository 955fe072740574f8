/*
 * Fills a JSON log payload with shared fields: fillLogExtra writes the common app fields first,
 * then the user, client and scene groups. The user, client and scene holders are public singletons
 * whose state callers set beforehand, so each fill reflects whatever was last stored in them.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import org.json.JSONArray
import org.json.JSONObject

object LogExtras {

    private val commonExtras = CommonExtras()

    val userExtras = UserExtras()

    val clientExtras = ClientExtras()

    val sceneExtras = SceneExtras()

    fun fillLogExtra(logExtra: JSONObject) {
        commonExtras.fillCommon(logExtra)
        userExtras.fill(logExtra)
        clientExtras.fill(logExtra)
        sceneExtras.fill(logExtra)
    }

    class CommonExtras {

        fun fillCommon(logExtr: JSONObject) {
            val property = ClassroomConfig2.instance.appProperty
            logExtr.apply {
                put("ex_app_role", "student")
                put("ex_host_id", property.aid)
                put("ex_channel", property.channel)
                put("ex_sdk_version", "6.9.0.1")
                put("ex_app_version", ClassroomConfig2.instance.appVersion)
                put("ex_update_version_code", property.appVersionCode)
                // NTP-based time in milliseconds, written as a string rather than a number.
                put("ntp_time", NtpClock.currentTimeMillis().toString())
            }
        }

    }

    class ClientExtras {
        /**
         * Both options are written as 0 until a caller sets them.
         */
        var sendFallbackOption = 0

        var pullFallbackOption = 0

        fun fill(logExtr: JSONObject) {
            logExtr.apply {
                put("ex_send_fallback_option", sendFallbackOption)
                put("ex_pull_fallback_option", pullFallbackOption)
            }
        }

    }

    class UserExtras {

        val users: HashMap<String, String> = HashMap<String, String>()

        fun fill(logExtra: JSONObject) {
            // An empty map leaves ex_userinfo out entirely rather than writing an empty array.
            if (users.size == 0) {
                return
            }
            // Example: users {"7" to "main"} produces [{"uid":"7","stream_type":"main"}]; entry
            // order follows HashMap iteration, so it is not fixed.
            val array = JSONArray().apply {
                val iterator = users.entries.iterator()
                while (iterator.hasNext()) {
                    JSONObject().apply {
                        val entry = iterator.next()
                        put("uid", entry.key)
                        put("stream_type", entry.value)
                    }.let { put(it) }
                }
            }
            logExtra.put("ex_userinfo", array)
        }

    }

    class SceneExtras {
        companion object

        var scene: String = ""
        fun fill(logExtr: JSONObject) {
            // The key is omitted while scene is empty.
            if (scene.isNotEmpty()) {
                logExtr.put("ex_classroom_scene", scene)
            }
        }
    }

}
