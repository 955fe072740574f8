/*
 * Service contract that links the texture owner to a single TextureMask. The scene constants pick
 * screen share (0) or media (1) in the close and give calls.
 */
package com.bytedance.ep.m_classroom.mask

import com.bytedance.ep.uikit.gesture.TextureLayout2
import com.bytedance.news.common.service.manager.IService

interface ITextureView : IService {

    fun removeTextureViewListener()

    fun isMaskOnShowing(): Boolean

    fun addTextureViewListener(one: TextureMask)

    fun closeTextureView(scene: Int)

    fun giveTextureView(texLayout: TextureLayout2, scene: Int)

    companion object {
        const val SCREEN_SHARE_SCENE = 0
        const val MEDIA_SCENE = 1
    }
}
