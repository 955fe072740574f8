/*
 * Four mutable switches for audio, video, chat and hand raising, all on by default.
 */
package com.edu.classroom.base.settings

class MediaSwitches {
  var enableAudio : Boolean = true
  var enableVideo : Boolean = true
  var enableChat : Boolean = true
  var enableHandRaise : Boolean = true
}
