/*
 * Holds capture options for ScreenShotUtils.captureView: a scale factor defaulting to 1.0 and a
 * keepOrigin flag defaulting to false.
 */
package com.edu.classroom.base.utils

data class ScreenShotConfig(val scale: Float = 1.0f, val keepOrigin: Boolean = false)
