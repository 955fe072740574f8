/*
 * Holds a single playback switch, on by default, which FastModeConfigParser sets.
 */
package com.edu.classroom.base.settings

class FastModeConfig(var enabled: Boolean = true)
