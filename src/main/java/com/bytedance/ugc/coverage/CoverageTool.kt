package com.bytedance.ugc.coverage

import android.graphics.drawable.Drawable
import android.view.View
import com.bytedance.ugc.coverage.utils.ViewUtils
import org.json.JSONObject

object CoverageTool {

    val isEnabled get() = enabled
    private var enabled = false

    fun check(view: View, type: String,
              checker: Checker? = null, data: JSONObject? = null,
              listener: CheckListener? = null, callback: Callback2? = null) {
        ViewCoverage.checkViewAsync(view, type, checker, data, listener, callback)
    }

    abstract class Checker {
        /**
         * 检测某个 view 的覆盖率
         *
         * @param mapInfo 为给定大小的一块 view，如果当前节点只占用局部，或者包含多个 View，则构造中的 width 和 height 不是当前 view 的实际大小
         * @param view 当前遍历到的节点
         *
         * @param tx 当前节点的绘制 x 坐标，相对 ([checkView] 直接传入的) 根节点
         * @param ty 当前节点的绘制 y 坐标，相对 ([checkView] 直接传入的) 根节点
         *
         * @param l 当前节点的左坐标，相对于 [mapInfo] 本身
         * @param t 当前节点的上坐标，相对于 [mapInfo] 本身
         * @param r 当前节点的右坐标，相对于 [mapInfo] 本身
         * @param b 当前节点的下坐标，相对于 [mapInfo] 本身
         *
         * @param checker 当前节点的实际类型的 [Checker]，只有存在覆盖关系的时候才有用，否则就是自身
         */
        abstract fun handle(mapInfo: MapInfo, view: View,
                            tx: Int, ty: Int, l: Int, t: Int, r: Int, b: Int, checker: Checker?): Boolean

        companion object {
            fun shouldIgnore(view: View): Boolean {
                return ViewUtils.shouldIgnore(view)
            }

            fun drawableColor(drawable: Drawable?): Int {
                return ViewUtils.drawableColor(drawable)
            }
        }

    }

    /**
     * 针对某一类型 View 的 [Checker]，无法取得自身的值时退回到背景的颜色
     */
    abstract class ViewTypeChecker<T : View> : Checker() {
        override fun handle(mapInfo: MapInfo, view: View,
                            tx: Int, ty: Int, l: Int, t: Int, r: Int, b: Int, checker: Checker?): Boolean {
            // Any view this checker can cast is claimed with true, even an ignored one. That case
            // adds value 0, which addRect drops.
            val target = castView(view)
            var value = 0
            if (target != null) {
                if (!Checker.shouldIgnore(view)) {
                    value = coverValue(target)
                    // When coverValue gives 0, the background drawable's color is used unless the
                    // subclass opts out.
                    if (value == 0 && !ignoreBackground(target)) {
                        value = Checker.drawableColor(view.background)
                    }
                }
                mapInfo.addRect(l, t, r, b, value)
                return true
            }
            return false
        }

        abstract fun coverValue(view: T): Int

        abstract fun castView(view: View): T?

        open fun ignoreBackground(view: T): Boolean {
            return false
        }
    }

    abstract class CheckListener {
        /**
         * Here total = covered + uncovered, and all three are counted in grid cells.
         */
        abstract fun onCheckResult(view: View, type: String, total: Int, covered: Int, uncovered: Int, extra: JSONObject?)
    }

    interface ValueProvider {
        val value: Int
    }

    abstract class Callback2 {
        open fun onCheckDone(type: String, timeCost: Long) {

        }

        /**
         * time is the traversal duration in milliseconds, measured on the calling thread.
         */
        open fun onPrepareDone(type: String, time: Long) {

        }

        /**
         * 未被处理的节点
         */
        open fun onUnhandled(view: View) {

        }
    }
}
