/*
 * Fits a gesture layout inside the available local area at the content's width-to-height ratio,
 * then applies the size through its layout params and posts a redraw.
 */
package com.bytedance.ep.m_classroom.mask

import com.bytedance.ep.uikit.gesture.TextureLayout2
import com.bytedance.hotfix.base.ChangeQuickRedirect

object GestureSizer {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    private var lastWidth = 0f
    private var lastHeight = 0f

    var scaleX = 1f
    var scaleY = 1f

    fun fitLayout(width: Float, height: Float, localWidth: Float, localHeight: Float, gestureLayout: TextureLayout2) {
        var w = localWidth
        var h = localHeight
        // 按内容宽高比适配到可用区域内
        val fittedWidth = width / height * h
        // Example: content 1920x1080 in a 1000x1000 area gives 1777.8 > 1000, so the height
        // shrinks to 562.5.
        if (fittedWidth > w) {
            h = height * w / width
        } else {
            w = fittedWidth
        }
        val lp = gestureLayout.layoutParams
        lp.width = w.toInt()
        lp.height = h.toInt()
        gestureLayout.layoutParams = lp
        gestureLayout.postInvalidate()

        lastWidth = w
        lastHeight = h
    }
}
