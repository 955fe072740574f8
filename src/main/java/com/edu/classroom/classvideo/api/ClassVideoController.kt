/*
 * Declares a video player's controls: set a source path, optionally indexed, volume and
 * definition, then release; position, the observed TextureView and a writable playing flag are
 * exposed.
 */
package com.edu.classroom.classvideo.api

import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface ClassVideoController {
    val currentPosition: Int
    val videoView: LiveData<TextureView>

    val playingState: MutableLiveData<Boolean>
    fun setDataSource(path: String)
    fun setDataSourceWithIndex(path: String, index: Int)
    fun setDataSourceWithOptionalIndex(path: String, index: Int?)
    fun setVolume(volumePercent: Float)
    fun release()
    fun setDefinition(def: String)
}
