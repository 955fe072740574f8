/*
 * Holds the lebo feature's command ids, error codes and preference key names as compile-time
 * constants, plus one set of connect error codes.
 */
package com.alvabex.feature.lebo.consts

object LeboConsts {
    const val CMD_PLUGIN_VERSION = 18
    const val CMD_LEBO_UPLOAD_LOG = 20002
    const val CMD_GET_LEBO_UID = 20003
    const val CMD_STOP_LEBO_CONTROLLER = 20004

    /**
     * A Set, so membership checks ignore order and count.
     */
    val CONNECT_ERROR_WHITELIST = setOf(212001, 212012, 212012)

    const val ERROR_CONNECT_FAILED = 4001
    const val ERROR_PLAY_FAILED = 1003
    const val ERROR_OTHER = 1008

    const val KEY_CONFIG_TYPE = "config_type"
    const val KEY_APP_VER = "ps_key_app_ver"
    const val KEY_APP_KEY = "ps_key_app_key"
    const val KEY_APP_SECRET = "ps_key_app_secret"
}
