/*
 * Carries the texture view, render mode, room id and mutable uid used to render one video.
 * toString prints every field except roomId, with labels and values joined without separators.
 */
package com.edu.classroom.compat.bytertc

import android.view.SurfaceView
import android.view.TextureView

class SagitVideoCanvas(val textureView: TextureView?, val renderMode: Int, private val roomId: String?, var uid: String?) {
    override fun toString(): String {
        return "SagitVideoCanvas{sufaceView:$surfaceView" +
                "textureView" + textureView + "renderMode:" +
                renderMode + "uid:" +
                this.uid + "}"
    }

    private var surfaceView: SurfaceView? = null

    companion object
}
