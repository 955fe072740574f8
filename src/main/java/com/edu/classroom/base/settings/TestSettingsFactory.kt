/*
 * Each call returns a new TestSettings built with its default constructor.
 */
package com.edu.classroom.base.settings

class TestSettingsFactory {
  fun create() : TestSettings {
    return TestSettings()
  }
}
