/*
 * All three constructors end in the three-argument super constructor, and listeners are kept in a
 * lazily created list that is called after the normal pre-scroll handling.
 */
package com.bytedance.ep.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * 在嵌套预滚动时，将滚动距离和类型分发给已注册监听器的 CoordinatorLayout。
 */
class CoordinatorLayoutCompat : CoordinatorLayout {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stays null until the first listener is added, so dispatching with no listeners does nothing.
     */
    private var listeners: ArrayList<(dx: Int, dy: Int, type: Int) -> Unit>? = null

    fun addScrollListener(listener: (dx: Int, dy: Int, type: Int) -> Unit) {
        if (listeners == null) {
            listeners = arrayListOf()
        }
        listeners?.add(listener)
    }

    private fun dispatchScrollListeners(dx: Int, dy: Int, type: Int) {
        listeners?.forEach {
            it.invoke(dx, dy, type)
        }
    }

    /**
     * Listeners get the requested dx and dy, not the amounts that behaviors wrote into consumed
     * during super.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)
        dispatchScrollListeners(dx, dy, type)
    }

    companion object

}
