/*
 * Pairs a type number with the creation of a new render item of that type.
 */
package com.alvabex.common.meteor.render.item

import com.alvabex.common.meteor.data.DanmakuData

interface RenderItemFactory {

    fun getType(): Int

    fun createRenderItem(): RenderItem<out DanmakuData>

}
