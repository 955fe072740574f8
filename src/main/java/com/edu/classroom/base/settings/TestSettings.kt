/*
 * Holds two test values, defaulting to -1 and default, which TestSettingsParser fills.
 */
package com.edu.classroom.base.settings

class TestSettings(var test1: Int = -1, var test2: String = "default")
