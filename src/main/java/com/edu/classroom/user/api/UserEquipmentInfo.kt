/*
 * Keeps a user's microphone, camera and beauty-mode state and exposes each one as read-only
 * LiveData for observers. Assigning a property first compares the new value with the stored one,
 * pushes it into the matching LiveData only if it differs, then stores it, so repeated equal
 * assignments notify nobody.
 */
package com.edu.classroom.user.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.drariza.user.BeautyMode
import edu.drariza.user.UserCameraState
import edu.drariza.user.UserMicrophoneState

class UserEquipmentInfo {
    /**
     * The lazy initializer always builds a MutableLiveData, which is what lets the setters below
     * cast it back to write. LiveData's value setter must run on the main thread, so these
     * property setters must as well.
     */
    val audioStateLiveData: LiveData<UserMicrophoneState?> by lazy { MutableLiveData<UserMicrophoneState?>() }
    val cameraStateLiveData: LiveData<UserCameraState?> by lazy { MutableLiveData<UserCameraState?>() }
    val beautyModeLiveData: LiveData<BeautyMode?> by lazy { MutableLiveData<BeautyMode?>() }
    /**
     * Starts at null, so assigning null first publishes nothing and observers keep seeing no
     * value.
     */
    var microphoneState: UserMicrophoneState? = null
        set(value) {
            if (field != value) (audioStateLiveData as MutableLiveData<UserMicrophoneState?>).value = value
            field = value
        }

    var cameraState: UserCameraState? = null
        set(value) {
            if (field != value) (cameraStateLiveData as MutableLiveData<UserCameraState?>).value = value
            field = value
        }

    var beautyMode: BeautyMode? = null
        set(value) {
            if (field != value) (beautyModeLiveData as MutableLiveData<BeautyMode?>).value = value
            field = value
        }
}
