/*
 * Notified when a TextureView becomes available and when it is released.
 */
package com.edu.classroom.texture_manager

import android.view.TextureView

interface TextureCallback {

    fun onTextureAvailable(textureView: TextureView)

    fun onTextureReleased()
}
