/*
 * The player contract that PlayerManager loads through ServiceLoader. An implementation therefore
 * needs a public no-argument constructor and a provider entry under META-INF/services.
 */
package com.edu.classroom.player

import android.content.Context
import android.view.TextureView

interface VideoPlayer {

    fun setSurface(surfaceTexture: TextureView?)

    fun getSurface(): TextureView

    fun setMuted(muted: Boolean)

    fun stop()

    fun release()

    fun init(context: Context)

    fun setLooping(loop: Boolean)

    fun setCallback(callback: PlayerCallback?)

}
