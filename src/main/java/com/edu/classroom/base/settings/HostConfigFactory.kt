/*
 * Each call returns a new HostConfig built with its default constructor.
 */
package com.edu.classroom.base.settings

class HostConfigFactory {
  fun create() : HostConfig {
    return HostConfig()
  }
}
