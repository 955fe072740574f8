/*
 * Wraps one floating root view and shows it only while two flags are both true: resumed, set by
 * show and hide, and enabled, set by show2 and hide2. moveTo writes the view's x and y directly,
 * while updatePosition only forwards the values to the controller's onMove.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 *    Des: 悬浮球拖拽适配器
 */
abstract class BaseFloatAdapter<T, CONTROLLER, V>(
    var mContainerView: ViewGroup,
    val mController: CONTROLLER
) : FloatLayout2<T>
        where V : View,
              CONTROLLER : FloatMoveListener<*> {

    /**
     * createRootView runs inside this base constructor, before a subclass's own property
     * initializers have run, so implementations must not read subclass fields.
     */
    private val mRootView: V = createRootView()

    private var touchHelper: FloatTouchListener? = null

    private var enabled = true
    private var resumed = true

    abstract fun createRootView(): V

    final override val floatView: V
        get() = mRootView

    val context: Context
        get() = mRootView.context

    override fun show() {
        resumed = true
        updateVisibility()
    }

    override fun hide() {
        resumed = false
        updateVisibility()
    }

    open fun updateVisibility() {
        if (resumed && enabled) {
            mRootView.visibility = View.VISIBLE
        } else {
            mRootView.visibility = View.GONE
        }
    }

    /**
     * Always returns true; an adapter that is already enabled skips the visibility update.
     */
    fun show2(): Boolean {
        if (enabled) {
            return true
        }
        enabled = true
        updateVisibility()
        return true
    }

    fun hide2(): Boolean {
        if (!enabled) {
            return true
        }
        enabled = false
        updateVisibility()
        return true
    }

    final override fun setTouchListener(touchHelper: FloatTouchListener) {
        this.touchHelper = touchHelper
        mRootView.setOnTouchListener(touchHelper)
    }

    final override fun moveTo(x: Float, y: Float) {
        mRootView.x = x
        mRootView.y = y
    }

    final override fun updatePosition(x: Float, y: Float) {
        mController.onMove(x, y)
    }
}
