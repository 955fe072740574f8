/*
 * Each call returns a new ClassgameConfig with its default values.
 */
package com.edu.classroom.base.settings

class ClassgameConfigFactory {
  fun create() : ClassgameConfig {
    return ClassgameConfig()
  }
}
