/*
 * Describes an image danmaku of type 1002: a bitmap with an optional tint and size.
 */
package com.alvabex.common.meteor.render.item.image

import android.graphics.Bitmap
import com.alvabex.common.meteor.data.DanmakuData

class ImageData: DanmakuData() {

    private var type: Int = 1002

    override fun getType(): Int {
        return type
    }

    var bitmap: Bitmap? = null
        private set
    var tintColor: Int? = null
        private set
    /**
     * A width or height of 0 makes ImageRenderItem fall back to the bitmap's own size.
     */
    var width: Float = 0f
        private set
    var height: Float = 0f
        private set

}
