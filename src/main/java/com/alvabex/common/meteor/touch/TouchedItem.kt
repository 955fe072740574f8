package com.alvabex.common.meteor.touch

import com.alvabex.common.meteor.data.DanmakuData
import com.alvabex.common.meteor.render.item.RenderItem

/** Where a touch landed: the item under it. */
interface TouchedItem {
    fun getTouchedItem(): RenderItem<DanmakuData>?
}
