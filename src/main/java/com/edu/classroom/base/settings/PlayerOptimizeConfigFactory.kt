/*
 * Each call returns a new PlayerOptimizeConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class PlayerOptimizeConfigFactory {
  fun create() : PlayerOptimizeConfig {
    return PlayerOptimizeConfig()
  }
}
