/*
 * Callbacks for recognition start, text results, errors, volume and stop, delivered by AsrSession
 * on the main thread.
 */
package com.edu.classroom.asr

interface AsrListener {
  fun onStart()

  fun onResult(text: String, isFinal: Boolean)

  fun onError(errorCode: Int, err: String)

  fun onVolumeChanged(volume: Float)

  fun onStop()
}
