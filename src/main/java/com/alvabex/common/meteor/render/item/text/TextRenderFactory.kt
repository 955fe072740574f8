/*
 * Creates a new TextRenderItem for type 1001, matching the type that TextData and TextRenderItem
 * report, so text data is paired with this renderer.
 */
package com.alvabex.common.meteor.render.item.text

import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem
import com.alvabex.common.meteor.render.item.RenderItemFactory

class TextRenderFactory: RenderItemFactory {

    override fun getType(): Int {
        return 1001
    }

    override fun createRenderItem(): RenderItem<out DanmakuData> {
        return TextRenderItem()
    }

}
