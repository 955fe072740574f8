/*
 * Carries one request's url, its owning Forest and its loading flags through the fetch chain, and
 * a Response holds it as its request. Most flags are vars, so the chain can adjust a request in
 * place.
 */
package com.bytedance.forest.model

import com.bytedance.forest.Forest

/**
 * A request as the chain runs it. Every field is a constructor property, so copy() keeps them all.
 */
data class Request(
    val url: String,
    val forest: Forest,
    var customParams: Map<String, Any> = emptyMap(),
    var scene: Scene = Scene.OTHER,
    var geckoModel: GeckoModel? = null,
    var isASync: Boolean = false,
    var isPreload: Boolean = false,
    var loadOnly: Boolean = false,
    var loadToMemory: Boolean = false,
    var enableMemoryCache: Boolean = true,
    var allowIOOnMainThread: Boolean = false,
    var disableCdn: Boolean = false,
    var onlyLocal: Boolean = false,
    var enableCdnCache: Boolean = false,
    var containerUUID: String = "",
    var sessionId: String? = null
) {
    /**
     * The log form names only the url, scene, gecko model and the async, preload, local-only and
     * CDN flags; forest, custom params and session fields are left out.
     */
    override fun toString(): String =
        "Request(url=$url, scene=$scene, geckoModel=$geckoModel, isASync=$isASync, " +
                "isPreload=$isPreload, onlyLocal=$onlyLocal, disableCdn=$disableCdn)"
}
