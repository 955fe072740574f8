/*
 * Each call returns a new PlayerSettings built with its default constructor.
 */
package com.edu.classroom.base.settings

class PlayerSettingsFactory {
  fun create() : PlayerSettings {
    return PlayerSettings()
  }
}
