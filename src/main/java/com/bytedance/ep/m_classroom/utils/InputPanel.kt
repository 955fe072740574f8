/*
 * Measures the soft keyboard's height for a window. It shows a zero-width, transparent,
 * full-height PopupWindow over the window's decor view and watches how the popup's content is
 * resized. show posts showAtLocation to the main looper. That call registers a global layout
 * listener on resizeContainer and displays the popup once the decor view is attached. Each layout
 * pass then runs computeKeyboardState, which compares the display height with the visible frame
 * and tells every KeyboardListener when the value changes. hide cancels pending posts, unregisters
 * the listener and dismisses the popup.
 */
package com.bytedance.ep.m_classroom.utils

import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager
import kotlin.math.max

class InputPanel(private val window: Window) : PopupWindow(window.decorView) {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the last raw height from computeKeyboardState, which can be negative. It starts at 0,
     * so a first pass that also measures 0 notifies nobody.
     */
    private var keyboardHeight = 0

    val decorView: View = window.decorView

    private val resizeContainer: View

    // One shared instance, so hide() removes the same listener that show() added
    private val globalLayoutListener = createGlobalLayoutListener()

    init {
        contentView =
            View.inflate(window.context, ClassroomResources.Layout2.input_panel, null)
        resizeContainer =
            contentView.findViewById(ClassroomResources.Id.keyboard_resize_container)
        // ADJUST_RESIZE makes the popup's window shrink while the keyboard is open, which is the
        // change computeKeyboardState measures.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun createGlobalLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener {
            onGlobalLayout()
        }
    }

    private fun onGlobalLayout() {
        // Uses the static-style proxy call: the instance goes in the argument array, the receiver
        // is null and the redirect is the companion's.
        val proxy = PatchProxy.proxy(
            arrayOf(this),
            null,
            changeQuickRedirect,
            true,
            10416
        )
        if (proxy.isSupported) {
            return
        }
        computeKeyboardState()
    }

    private val listeners: MutableList<KeyboardListener> = arrayListOf()

    fun clearListeners() {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10415
        )
        if (proxy.isSupported) {
            return
        }
        listeners.clear()
    }

    fun show() {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10417
        )
        if (proxy.isSupported) {
            return
        }
        // Showing is posted to the main looper rather than done inline. hide can still remove the
        // post if it has not run yet.
        handler.post {
            showAtLocation()
        }
        AppLogger.debug(TAG, "start")
    }

    private fun showAtLocation() {
        val proxy = PatchProxy.proxy(
            arrayOf(this),
            null,
            changeQuickRedirect,
            true,
            10422
        )
        if (proxy.isSupported) {
            return
        }
        // The listener is removed before being added, so repeated show calls keep one registration.
        resizeContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        resizeContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // A null window token means the decor view is not attached, so the popup is not shown,
        // although the layout listener stays registered. Failures from showAtLocation are handed
        // to EnsureManager instead of propagating.
        if (!isShowing && decorView.windowToken != null) {
            try {
                setBackgroundDrawable(ColorDrawable(0))
                showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0)
                AppLogger.debug(TAG, "showAtLocation")
            } catch (throwable: Throwable) {
                EnsureManager.ensureNotReachHere(throwable)
            }
        }
    }

    fun hide() {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10421
        )
        if (proxy.isSupported) {
            return
        }
        // Drops any show still pending on the handler, so it cannot run after hiding.
        handler.removeCallbacksAndMessages(null)
        resizeContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        try {
            dismiss()
            AppLogger.debug(TAG, "stop")
        } catch (throwable: Throwable) {
            EnsureManager.ensureNotReachHere(throwable)
        }
    }

    private fun computeKeyboardState() {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            10419
        )
        if (proxy.isSupported) {
            return
        }
        val point = Point()
        @Suppress("DEPRECATION")
        window.windowManager.defaultDisplay.getSize(point)
        val rect = Rect()
        resizeContainer.getWindowVisibleDisplayFrame(rect)
        AppLogger.debug(TAG, "computeKeyboardState:" + point.y + " -- " + rect.bottom)

        // Display height minus the bottom of the visible frame. With a 2340 px display and a frame
        // ending at 1500, 840 is reported. A negative result is reported as 0 but stored raw, so
        // the same negative value on the next pass is not reported again.
        val keyboardHeight = point.y - rect.bottom
        if (this.keyboardHeight != keyboardHeight) {
            notifyKeyboardHeight(max(0, keyboardHeight))
        }
        this.keyboardHeight = keyboardHeight
    }

    /**
     * Listeners are never removed one at a time; only clearListeners empties the list.
     */
    fun addKeyboardListener(listener: KeyboardListener) {
        val proxy = PatchProxy.proxy(
            arrayOf(listener),
            this,
            changeQuickRedirect,
            false,
            10418
        )
        if (proxy.isSupported) {
            return
        }
        listeners.add(listener)
    }

    private fun notifyKeyboardHeight(keyboardHeight: Int) {
        val proxy = PatchProxy.proxy(
            arrayOf(keyboardHeight),
            this,
            changeQuickRedirect,
            false,
            10420
        )
        if (proxy.isSupported) {
            return
        }
        // Listeners are called in the order they were added.
        listeners.forEach {
            it.onKeyboardHeightChanged(keyboardHeight)
        }
    }

    interface KeyboardListener {
        fun onKeyboardHeightChanged(height: Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "InputPanel"
    }

}
