/*
 * Each call returns a new AudioConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class AudioConfigFactory {
  fun create() : AudioConfig {
    return AudioConfig()
  }
}
