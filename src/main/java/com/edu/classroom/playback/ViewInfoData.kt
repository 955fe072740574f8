/*
 * Holds one user's playback view state (texture view, player, playing flag, current and listed
 * view items), with LiveData that observers watch for view changes and errors.
 */
package com.edu.classroom.playback

import android.view.TextureView
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.playback.player.Player

open class ViewInfoData(
    var uid: String
) {
    var textureView: TextureView? = null
        set(value) {
            videoViewLiveData.value = value
            field = value
        }

    val videoViewLiveData by lazy { MutableLiveData<TextureView>() }

    val errorOccurLiveData by lazy { MutableLiveData<Boolean>() }

    var currentItem: ViewItem? = null

    var playing = false

    var player: Player? = null

    var itemList: ArrayList<ViewItem>? = null

}
