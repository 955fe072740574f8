/*
 * Mutable playback options changed by direct field writes; sound and animation start on and
 * caching starts off.
 */
package com.edu.classroom.base.settings

class PlaybackSettings {
  var enableSound : Boolean = true
  var enableAnimation : Boolean = true
  var enableCache : Boolean = false
  var scaleFactor : Double = 8.0
  var maxWidth : Double = 400.0
  var retryLimit : Int = 0
  // the blackboard's background colour (0: transparent)
  var blackboardMode : Int = 0
}
