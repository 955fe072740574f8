/*
 * Mutable per-key state: the candidate observer queue, the current owner, the reused LiveData
 * observer and the last view seen.
 */
package com.edu.aperture.texture_manager

import android.view.TextureView
import androidx.lifecycle.Observer
import com.edu.classroom.texture_manager.VideoTextureObserver

data class TextureObserverEntity(
    val priorityList : TextureObserverQueue,
    var attachedObserver : VideoTextureObserver?,
    var liveDataObserver : Observer<TextureView>?,
    var currentTextureView : TextureView?
)
