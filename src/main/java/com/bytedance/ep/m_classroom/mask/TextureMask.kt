/*
 * Implemented by a mask to learn when a texture scene is handed to it or closed.
 */
package com.bytedance.ep.m_classroom.mask

interface TextureMask {

    fun passiveCloseTextureView(scene: Int)

    fun fetchTextureView(scene: Int)

    fun isMaskOnShowing(): Boolean
}
