/*
 * Holds a list of Paths as a danmaku data item for the path layer, and reports draw type 2003, the
 * same value that PathDrawer.getType returns.
 */
package com.bytedance.ep.danmaku.path

import android.graphics.Path
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.alvabex.common.meteor.data.DanmakuData

class PathData : DanmakuData() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    val paths = mutableListOf<Path>()

    private var priority = 2003
    private var pathIndex = 0

    /**
     * Sits one step below Int.MAX_VALUE, which is the z-index DiggHelper gives to a selected item.
     */
    init {
        setZIndex(Int.MAX_VALUE - 1)
    }

    override fun getDrawType() : Int {
        return priority
    }

    /**
     * Copies the list's elements, so later changes to the caller's list do not reach this item,
     * although the Path objects themselves are shared.
     */
    fun setPathList(list: List<Path>, pathIndex: Int) {
        if (PatchProxy.proxy(arrayOf(list, pathIndex), this, changeQuickRedirect, false, 2686).isSupported) {
            return
        }
        this.paths.clear()
        this.paths.addAll(list)
        this.pathIndex = pathIndex
    }
}
