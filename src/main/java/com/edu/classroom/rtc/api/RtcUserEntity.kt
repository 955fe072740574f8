/*
 * Holds one RTC user's volume, offline state, and remote and local texture views as LiveData for
 * observers to watch.
 */
package com.edu.classroom.rtc.api

import android.view.TextureView
import androidx.lifecycle.MutableLiveData

class RtcUserEntity(uid: String) {
    /**
     * Because postValue is used, any thread can call these setters; observers get the value on the
     * main thread, and only the latest of several quick posts is delivered.
     */
    fun setVolume(value: Int) {
        volumeLiveData.postValue(value)
    }

    fun setUserOffline(userOffline: Boolean) {
        isUserOfflineLiveData.postValue(userOffline)
    }

    fun setTextureView(textureView: TextureView?) {
        textureViewLiveData.postValue(textureView)
    }

    fun setLocalTextureView(textureView: TextureView?) {
        localTextureViewLiveData.postValue(textureView)
    }

    val isUserOfflineLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val volumeLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val textureViewLiveData: MutableLiveData<TextureView> by lazy { MutableLiveData<TextureView>() }
    val localTextureViewLiveData by lazy { MutableLiveData<TextureView>() }
}
