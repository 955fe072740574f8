package com.bytedance.ep.supvideoview.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * A TextureView that hands the player one Surface over its texture and, when reuse is on, keeps
 * the texture when the player is released so the next player draws into it.
 */
class VideoTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var reuseSurfaceTexture = false
    private var surfaceFor: SurfaceTexture? = null
    private var currentSurface: Surface? = null

    fun setReuseSurfaceTexture(reuse: Boolean) {
        reuseSurfaceTexture = reuse
    }

    /** The Surface over the current texture, made once a texture; null until there is one. */
    val surface: Surface?
        get() {
            val texture = surfaceTexture ?: return null
            if (texture !== surfaceFor || currentSurface?.isValid != true) {
                currentSurface?.release()
                currentSurface = Surface(texture)
                surfaceFor = texture
            }
            return currentSurface
        }

    /** Releases the Surface; the texture too unless it is to be reused. */
    fun releaseSurface(reuse: Boolean) {
        currentSurface?.release()
        currentSurface = null
        if (!(reuse && reuseSurfaceTexture)) {
            surfaceFor?.release()
        }
        surfaceFor = null
    }
}
