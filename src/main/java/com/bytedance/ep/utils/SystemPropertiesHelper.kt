package com.bytedance.ep.utils

import com.bytedance.ep.utils.logging.AppLogger

/**
 * Reads an integer system property by reflectively calling android.os.SystemProperties.getInt with
 * the key and default. A failure is logged and the default is returned.
 */
object SystemPropertiesHelper {

    private const val LOG_TAG = "SystemPropertiesInvoke"
    private const val SYSTEM_PROPERTIES_CLASS_NAME = "android.os.SystemProperties"

  fun getSystemPropertyInt(key: String, def: Int): Int {
    var ret = def
    try {
      val systemPropertiesClass =
          Class.forName(SYSTEM_PROPERTIES_CLASS_NAME)
      val getMethod = systemPropertiesClass.getMethod(
          "getInt", String::class.java, Int::class.javaPrimitiveType
      )
      val result = getMethod.invoke(null, key, def)
      // A result that is not an Int also falls back to def.
      ret = result as? Int ?: def
    } catch (e: Exception) {
      AppLogger.error(LOG_TAG, "Platform error: $e")
    }
    return ret
  }
}
