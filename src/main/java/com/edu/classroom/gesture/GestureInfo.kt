/*
 * Holds a gesture id and an enabled flag as private constructor properties.
 */
package com.edu.classroom.gesture

class GestureInfo(private val gestureId: String, private val enabled: Boolean)
