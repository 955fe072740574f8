package com.alvabex.feature.projectscreen.adapter.config

/**
 * The host's values that controllers ask for through command 17 (ps_key_app_key, ps_key_app_ver,
 * ps_key_oaid, ...).
 */
open class ExtraHolder(private val extras: Map<String, Any?> = emptyMap()) {
    open fun getExtras(): Map<String, Any?>? = extras
}
