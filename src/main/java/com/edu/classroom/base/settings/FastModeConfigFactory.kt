/*
 * Each call returns a new FastModeConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class FastModeConfigFactory {
  fun create() : FastModeConfig {
    return FastModeConfig()
  }
}
