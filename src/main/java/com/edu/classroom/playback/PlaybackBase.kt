/*
 * Holds one user's player, video info and TextureView. Assigning the view also publishes it to
 * textureLiveData for observers.
 */
package com.edu.classroom.playback

import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.player.PlayerApi

open class PlaybackBase(var uid: String) {

    var info: EduVideoInfo? = null

    val textureLiveData: MutableLiveData<TextureView> by lazy {
        MutableLiveData<TextureView>()
    }

    val booleanLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    var player: PlayerApi? = null

    var prepared = false

    var textureView: TextureView? = null
        set(value) {
            // LiveData's value setter must run on the main thread, so the view should only be
            // assigned there.
            textureLiveData.value = value
            field = value
        }
}
