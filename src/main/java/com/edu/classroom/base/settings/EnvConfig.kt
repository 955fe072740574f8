/*
 * Holds environment monitoring settings and fills them in place from JSON: a switch, a loop
 * interval and four resource sections. parse reads the two scalars with JSONObject and returns the
 * same instance. It decodes each of the memory, disk, cpu and network objects with Gson into its
 * ResourceSettings type.
 */
package com.edu.classroom.base.settings

import com.bytedance.sdk.bridge.l
import com.edu.classroom.base.utils.GsonHolder
import org.json.JSONObject

class EnvConfig(
    var enabled: Boolean = false,
    var checkLoopInterval: Int = 10000,
    var memoryConfig: ResourceSettings.LargeSizeSettings = ResourceSettings.LargeSizeSettings(),
    var diskConfig: ResourceSettings.WideSizeSettings = ResourceSettings.WideSizeSettings(),
    var cpuConfig: ResourceSettings.DefaultSizeSettings = ResourceSettings.DefaultSizeSettings(),
    var networkConfig: ResourceSettings.EmptySizeSettings = ResourceSettings.EmptySizeSettings(),
) {
    fun parse(jsonString: String): EnvConfig {
        try {
            JSONObject(jsonString).run {
                this@EnvConfig.enabled = optBoolean("env_enabled", false)
                checkLoopInterval = optInt("env_check_loop_interval", 10000)
                // When the key is missing or is not an object, optJSONObject gives null. Gson then
                // returns null for a null string, and the elvis keeps the current section.
                memoryConfig =
                    GsonHolder.gson.fromJson(
                        optJSONObject("memory")
                            ?.toString(),
                        ResourceSettings.LargeSizeSettings::class.java
                    ) ?: memoryConfig
                diskConfig =
                    GsonHolder.gson.fromJson(
                        optJSONObject("disk")
                            ?.toString(),
                        ResourceSettings.WideSizeSettings::class.java
                    ) ?: diskConfig
                cpuConfig =
                    GsonHolder.gson.fromJson(
                        optJSONObject("cpu")
                            ?.toString(),
                        ResourceSettings.DefaultSizeSettings::class.java
                    ) ?: cpuConfig
                networkConfig =
                    GsonHolder.gson.fromJson(
                        optJSONObject("network")
                            ?.toString(),
                        ResourceSettings.EmptySizeSettings::class.java
                    ) ?: networkConfig
            }
        } catch (e: Exception) {
            // Any exception stops parsing, including Gson rejecting a section. Fields assigned
            // before the failing step keep their new values, so enabled and checkLoopInterval may
            // change while disk keeps its old value.
            l.b("ClassroomEnvSettings", "ClassroomEnvSettings format error")
        }
        return this
    }
}
