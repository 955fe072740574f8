/*
 * Holds how one schema is opened. Every value is fixed at construction except the session bundle,
 * which each config creates empty for its callers to fill.
 */
package com.bytedance.ies.bullet.service.base.router.config

import android.content.Context
import android.net.Uri
import android.os.Bundle

/** How one schema is opened: the session it starts, the caller's extras and callbacks. */
class RouterOpenConfig(
    private val bundle: Bundle? = null,
    private val hostContext: Context? = null,
    private val openCallback: OpenCallback = object : OpenCallback {},
    private val schemaConfig: Any? = null,
    private val schemaContext: Any? = null
) {
    interface OpenCallback {
        /**
         * Both methods have empty defaults, so an implementer overrides only what it needs; the
         * default config passes such an empty object.
         */
        fun onBeforeOpen(uri: Uri) {}

        fun onAfterOpen(uri: Uri, convertedUri: Uri, success: Boolean) {}
    }

    // New for each config, so two opens never share session values.
    private val sessionBundle = Bundle()

    fun getSessionBundle(): Bundle = sessionBundle

    fun getOpenCallback(): OpenCallback = openCallback

    fun getSchemaConfig(): Any? = schemaConfig

    fun getSchemaContext(): Any? = schemaContext

    fun getBundle(): Bundle? = bundle

    fun getHostContext(): Context? = hostContext
}
