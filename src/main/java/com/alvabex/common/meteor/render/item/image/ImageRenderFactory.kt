/*
 * Creates a new ImageRenderItem for type 1002, the same number that ImageData and ImageRenderItem
 * report, so image data, factory and item share one type key.
 */
package com.alvabex.common.meteor.render.item.image

import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.render.item.RenderItemFactory

class ImageRenderFactory: RenderItemFactory {

    override fun getType(): Int {
        return 1002
    }

    override fun createRenderItem(): RenderItem<out DanmakuData> {
        return ImageRenderItem()
    }

}
