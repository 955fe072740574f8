/*
 * Holds a config key and integer command codes for the cling feature.
 */
package com.alvabex.feature.cling.consts

object ClingConsts {
  const val KEY_CONFIG_TYPE = "config_type"
  const val CMD_CLING_START = 10000
  const val CMD_THREAD_COUNT = 10001
  const val CMD_SHUTDOWN = 10002
  const val CMD_PLUGIN_VERSION = 18
}
