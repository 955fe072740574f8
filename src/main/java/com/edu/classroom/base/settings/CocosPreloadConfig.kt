package com.edu.classroom.base.settings

import org.json.JSONObject

/**
 *      cocos_preload_enable: long long 	cocos 预加载开关
 *      cocos_preload_size_limit: long long 	预加载 cocos 资源大小限制
 *      cocos_preload_clear_time_interval: long long 	清理 cocos 资源时间间隔限制
 */

class CocosPreloadConfig(
        var clearTimeInterval: Long = 0,
        var sizeLimit: Long = 0,
        var enabled: Long = 0
) {
    /**
     * Missing keys become 0 through optLong. If the string is not JSON, the current values are
     * kept and the same instance is returned.
     */
    fun parse(optString: String): CocosPreloadConfig {
        try {
            val json = JSONObject(optString)
            this.clearTimeInterval = json.optLong("cocos_preload_clear_time_interval")
            this.sizeLimit = json.optLong("cocos_preload_size_limit")
            this.enabled = json.optLong("cocos_preload_enable")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

}
