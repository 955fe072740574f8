/*
 * Captures the on-screen bounds of named shared views into serializable records that are looked up
 * by name.
 */
package com.bytedance.ep.uikit.animation

import android.view.View
import java.io.Serializable

//Transition 动画参数类
object SceneViewTransition {
    /**
     * sharedElements is a constructor parameter, not a property, so only attrMap is serialized and
     * the Views never are.
     */
    class SceneTransition(sharedElements: Array<Pair<String, View>>) : Serializable{
        var attrMap = hashMapOf<String, ViewAttrs>()

        init {
            attrMap.clear()
            sharedElements.forEach {
                val viewAttrs = it.second
                val location = IntArray(2)
                // Values are read at construction: a view at screen x 120, y 300 with size 200 by
                // 100 gives left 120f, top 300f, width 200f and height 100f; a view that has not
                // been laid out reports width and height 0.
                viewAttrs.getLocationOnScreen(location)
                val left = location[0].toFloat()
                val top = location[1].toFloat()
                val width = viewAttrs.width.toFloat()
                val height = viewAttrs.height.toFloat()
                val mAttr = ViewAttrs(viewAttrs.id, it.first, left, top, width, height)
                // A repeated name overwrites the earlier entry.
                attrMap[it.first] = mAttr
            }
        }

        fun getViewAttrsByName(sharedElementNam: String): ViewAttrs? {
            return attrMap[sharedElementNam]
        }

        class ViewAttrs : Serializable {
            var id = 0;
            var sharedElementNam: String? = null
            var left = 0f
            var top = 0f
            var width = 0f
            var height = 0f

            constructor()

            constructor(id: Int, sharedElementNam:String, left: Float, top: Float, width: Float, height: Float) {
                this.id = id
                this.sharedElementNam = sharedElementNam
                this.left = left
                this.top = top
                this.width = width
                this.height = height
            }
        }

        companion object
    }
}
