/*
 * Each call returns a new GroupNamesConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class GroupNamesConfigFactory {
  fun create() : GroupNamesConfig {
    return GroupNamesConfig()
  }
}
