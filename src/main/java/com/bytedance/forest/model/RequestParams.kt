package com.bytedance.forest.model

/**
 * What a caller asks of one request. channel and bundle name a gecko resource directly; without
 * them it is read from the url.
 */
class RequestParams(var scene: Scene = Scene.OTHER) {
    var accessKey: String? = null
    var channel: String? = null
    var bundle: String? = null

    /** Reuse a preloaded result even for an url that was not registered. */
    var forceReuse = false

    /** Never reuse a preloaded result. */
    var disableReuse = false

    var customParams: MutableMap<String, Any> = mutableMapOf()
    var containerUUID: String = ""
    var sessionId: String? = null

    var loadToMemory = false
    var enableMemoryCache = true
    var allowIOOnMainThread = false

    var disableCdn = false
    var onlyLocal = false
    var enableCdnCache = false

    override fun toString(): String =
        "RequestParams(scene=$scene, accessKey=$accessKey, channel=$channel, bundle=$bundle, " +
                "onlyLocal=$onlyLocal, disableCdn=$disableCdn, loadToMemory=$loadToMemory)"
}
