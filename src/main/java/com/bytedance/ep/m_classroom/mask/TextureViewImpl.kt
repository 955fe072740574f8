/*
 * Keeps one TextureMask, set by addTextureViewListener and cleared by removeTextureViewListener,
 * and forwards texture events to it. When no mask is set, every call does nothing and
 * isMaskOnShowing returns false.
 */
package com.bytedance.ep.m_classroom.mask

import com.bytedance.ep.uikit.gesture.TextureLayout2

class TextureViewImpl : ITextureView {
    var mask: TextureMask? = null

    override fun removeTextureViewListener() {
        mask = null
    }

    override fun isMaskOnShowing(): Boolean {
        return mask?.isMaskOnShowing() ?: false
    }

    override fun addTextureViewListener(one: TextureMask) {
        this.mask = one
    }

    override fun closeTextureView(scene: Int) {
        mask?.passiveCloseTextureView(scene)
    }

    override fun giveTextureView(texLayout: TextureLayout2, scene: Int) {
        mask?.fetchTextureView(scene)
        // fetchTextureView runs first, so the scene flag is already set when the layout gets its
        // action target. The target is null unless the mask is a BaseMaskFragment.
        texLayout.doAction = mask as? BaseMaskFragment
    }

}
