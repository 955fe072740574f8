/*
 * Each call returns a new CocosPreloadConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class CocosPreloadConfigFactory {
  fun create() : CocosPreloadConfig {
    return CocosPreloadConfig()
  }
}
