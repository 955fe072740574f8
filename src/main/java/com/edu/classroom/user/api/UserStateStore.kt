/*
 * Holds one user's microphone, camera, beauty mode, stream mode and room id, and mirrors each into
 * a read-only LiveData for observers. Writing a property posts the new value to its LiveData only
 * when it differs by equals from the old one, and then stores it. Repeated equal writes therefore
 * cause no observer updates.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.drariza.common.UserBeautyMode
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStreamMode

class UserStateStore {
  /**
   * Each LiveData is created lazily as a MutableLiveData but exposed read-only. The setters below
   * cast it back in order to post values.
   */
  val microphoneLiveData: LiveData<UserMicrophoneState> by lazy { MutableLiveData<UserMicrophoneState>() }
  val cameraLiveData: LiveData<UserCameraState> by lazy { MutableLiveData<UserCameraState>() }
  val beautyLiveData: LiveData<UserBeautyMode> by lazy { MutableLiveData<UserBeautyMode>() }
  val streamModeLiveData: LiveData<UserStreamMode> by lazy { MutableLiveData<UserStreamMode>() }
  val roomIdLiveData: LiveData<String> by lazy { MutableLiveData<String>() }

  var microphoneState: UserMicrophoneState? = null
    set(value) {
      // postValue delivers on the main thread later, so the field is already updated when
      // observers run, and several quick posts may reach observers only as the last value. Setting
      // null after a non-null value posts null.
      if (field != value) {
        (microphoneLiveData as MutableLiveData<UserMicrophoneState>).postValue(value)
      }
      field = value
    }

  var cameraState: UserCameraState? = null
    set(value) {
      if (field != value) {
        (cameraLiveData as MutableLiveData<UserCameraState>).postValue(value)
      }
      field = value
    }

  var beautyMode: UserBeautyMode? = null
    set(value) {
      if (field != value) {
        (beautyLiveData as MutableLiveData<UserBeautyMode>).postValue(value)
      }
      field = value
    }

  /**
   * Starts as an empty string and cannot be null. Its LiveData stays unset until a different value
   * is written.
   */
  var roomId: String = ""
    set(value) {
      if (field != value) {
        (roomIdLiveData as MutableLiveData<String>).postValue(value)
      }
      field = value
    }

  var streamMode: UserStreamMode? = null
    set(value) {
      if (streamMode != value) {
        (streamModeLiveData as MutableLiveData<UserStreamMode>).postValue(value)
      }
      field = value
    }
}
