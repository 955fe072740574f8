/*
 * Each call returns a new SoundPoolConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class SoundPoolConfigFactory {
  fun create() : SoundPoolConfig {
    return SoundPoolConfig()
  }
}
