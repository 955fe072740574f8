/*
 * Records, for each named shared view, its on-screen position and size in a Serializable map that
 * can be looked up by name. SceneTransition fills the map once at construction, and ViewAttrs is
 * the plain record it stores.
 */
package com.evsaria.android.uikit.animation

import android.util.Pair
import android.view.View
import java.io.Serializable

class SceneViewTransition {

    class SceneTransition(sharedElements: Array<Pair<String, View>>) : Serializable {
        // key:共享元素名，value:共享元素矩形
        var attrMap = HashMap<String, ViewAttrs>()

        init {
            attrMap.clear()
            // Duplicate names overwrite earlier entries, so the last pair wins. Coordinates come
            // from getLocationOnScreen, so they are screen-absolute rather than relative to a
            // parent.
            sharedElements.forEach {
                val sharedView = it.second
                val location = IntArray(2)
                sharedView.getLocationOnScreen(location)
                val viewAttrs = ViewAttrs(sharedView.id, it.first, location[0].toFloat(), location[1].toFloat(), sharedView.width.toFloat(), sharedView.height.toFloat())
                attrMap[it.first] = viewAttrs
            }
        }

        fun getViewAttrsByName(sharedElementNam: String): ViewAttrs? {
            return attrMap[sharedElementNam]
        }

        /**
         * The no-argument constructor leaves zeros and a null name, and the secondary constructor
         * sets all six fields.
         */
        class ViewAttrs() : Serializable {
            var id: Int = 0
            var sharedElementNam: String? = null
            var left: Float = 0f
            var top: Float = 0f
            var width: Float = 0f
            var height: Float = 0f

            constructor(
                    id: Int,
                    sharedElementNam: String,
                    left: Float,
                    top: Float,
                    width: Float,
                    height: Float
            ) : this() {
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
