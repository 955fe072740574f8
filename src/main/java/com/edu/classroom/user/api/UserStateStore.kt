package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.ab
import edu.drariza.common.UserBeautyMode
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStreamMode

/**
 * Keeps the latest user media state and exposes each field as LiveData, which emits only when the
 * value changes.
 */
class UserStateStore {
  val microphoneLiveData: LiveData<UserMicrophoneState> by lazy { ab<UserMicrophoneState>() }
  val cameraLiveData: LiveData<UserCameraState> by lazy { ab<UserCameraState>() }
  val beautyLiveData: LiveData<UserBeautyMode> by lazy { ab<UserBeautyMode>() }
  val streamModeLiveData: LiveData<UserStreamMode> by lazy { ab<UserStreamMode>() }
  val roomIdLiveData: LiveData<String> by lazy { ab<String>() }

  var microphoneState: UserMicrophoneState? = null
    set(value) {
      // The value is pushed to LiveData only when it differs from the stored one, so repeated
      // identical updates do not notify observers.
      if (field != value) {
        (microphoneLiveData as ab<UserMicrophoneState>).a(value)
      }
      field = value
    }

  var cameraState: UserCameraState? = null
    set(value) {
      if (field != value) {
        (cameraLiveData as ab<UserCameraState>).a(value)
      }
      field = value
    }

  var beautyMode: UserBeautyMode? = null
    set(value) {
      if (field != value) {
        (beautyLiveData as ab<UserBeautyMode>).a(value)
      }
      field = value
    }

  /**
   * Starts as an empty string, so the first non-empty room id always produces an emission.
   */
  var roomId: String = ""
    set(value) {
      if (field != value) {
        (roomIdLiveData as ab<String>).a(value)
      }
      field = value
    }

  var streamMode: UserStreamMode? = null
    set(value) {
      // This compares through the getter, which returns the stored field, so the behavior matches
      // the other setters.
      if (streamMode != value) {
        (streamModeLiveData as ab<UserStreamMode>).a(value)
      }
      field = value
    }
}
