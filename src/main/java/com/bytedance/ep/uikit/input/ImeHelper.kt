/*
 * Tracks the soft keyboard's height for one activity and offers static helpers that show or hide
 * the input method. Adding a listener installs one global-layout listener on the decor view. Each
 * layout pass measures the window's visible frame and passes how far it has shrunk below a
 * baseline height to setKeyboardHeight, which notifies listeners only when the value changes. The
 * layout listener is removed when enabled is false, or once the keyboard counts as hidden and no
 * listeners are left. Most methods first call PatchProxy.proxy and return early, or return its
 * result, when it reports isSupported.
 */
package com.bytedance.ep.uikit.input

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.ObserverList
import com.bytedance.ep.uikit.IntCallback
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ImeHelper(activity: Activity) {

    companion object KeyboardUtils {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun hideSoftInput(view: View?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 30445)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Returns true only when the view is non-null and InputMethodManager reports that it
            // hid the keyboard for that view's window; otherwise it returns false.
            if (view != null) {
                val imm = view!!.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.hideSoftInputFromWindow(view!!.getWindowToken(), 0)) {
                    return true
                }
            }
            return false
        }

        /** Whether the soft keyboard shows over the activity [context]: its window's visible frame is shorter than its decor by a keyboard (60 dp or more). */
        fun isKeyboardShowing(context: Context?): Boolean {
            val decorView = (context as? Activity)?.window?.decorView ?: return false
            val visibleFrame = Rect()
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // Example: if 60 dp is 180 px, a 2400 px decor whose visible frame ends at 1500 leaves
            // 900, which is above 180, so the result is true.
            return decorView.height - visibleFrame.bottom > UIUtils.dip2Px(context, 60f).toInt()
        }

        fun makeFocusable(text: EditText?) {
            if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 30441).isSupported) return
            if (text == null) return
            if (!text!!.isFocusable()) {
                text!!.setFocusable(true)
                text!!.setFocusableInTouchMode(true)
                text!!.setLongClickable(true)
            }
        }

        fun showSoftInput(text: EditText?) {
            if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 30444).isSupported) {
                return
            }
            if (text == null) {
                return
            }
            // requestFocus does nothing on a view that is not focusable, so the field is made
            // focusable first to give the input method a target.
            makeFocusable(text)
            text!!.requestFocus()
            // Setting the same text again and moving the selection to its length puts the cursor
            // after the existing text; empty text puts it at 0.
            val txt = text!!.getText()
            text!!.setText(txt)
            text!!.setSelection(if (TextUtils.isEmpty(txt)) 0 else txt!!.length)
            val imm = text!!.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(text, 0)
        }

        fun hideSoftInputFromWindow(window: Window?): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(window), this, changeQuickRedirect, false, 30443)
            return if (result.isSupported) {
                (result.result as Boolean)
            } else hideSoftInput(window?.getDecorView())
        }
    }

    private val minKeyboardHeight: Int = UIUtils.dip2Px(activity, 60f).toInt() // 最小键盘高度 px
    val decorView: View = activity.getWindow().getDecorView()
    val visibleFrame = Rect()
    var keyboardVisible = false
        private set
    private var keyboardHeight = 0

    var savedHeight: Int = 0

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var enabled = true
        private set
    /**
     * Visible-frame height from the previous layout pass; a pass reports only when the height
     * differs from it.
     */
    var fullHeight = -1
    /**
     * Visible-frame height taken as keyboard-closed; 0 or less means the next layout pass captures
     * it again.
     */
    var baseHeight = -1

    private val listeners = ObserverList<KeyboardHeightListener>()

    fun addListener(listener: KeyboardHeightListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 30452).isSupported) {
            return
        }
        if (listener == null) return
        listeners.addObserver(listener)
        startListening()
    }

    fun removeListener(listener: KeyboardHeightListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 30454).isSupported) return
        if (listener == null) return
        listeners.removeObserver(listener)
        // The layout listener stays while the keyboard is still visible; the later
        // setKeyboardHeight call that sees it hidden removes it.
        stopListeningIfIdle()
    }

    private fun startListening() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30453).isSupported) return

        if (globalLayoutListener != null) return
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 30447).isSupported) {
                return@OnGlobalLayoutListener
            }

            if (!enabled) {
                stopListening()
                return@OnGlobalLayoutListener
            }

            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            val height = visibleFrame.height()

            // After a reset to -1, or a zero height at construction, the first pass only records
            // the height as baseline and as previous height, and reports nothing.
            if (baseHeight <= 0) {
                baseHeight = height
                fullHeight = baseHeight
                return@OnGlobalLayoutListener
            }
            // 可见区域相对基准高度缩小的部分即为键盘高度
            if (fullHeight > 0) {
                if (height != fullHeight) {
                    // Example: with a baseline of 2200, a frame that shrinks to 1300 reports 900,
                    // and growing back to 2200 reports 0. A frame taller than the baseline reports
                    // 0, never a negative height.
                    val newKeyboardHeight = Math.max(0, baseHeight - height)
                    setKeyboardHeight(newKeyboardHeight)
                }
            }
            fullHeight = height
        }

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun stopListening() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30450).isSupported) {
            return
        }
        if (globalLayoutListener != null) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener)
            globalLayoutListener = null
        }
    }

    private fun stopListeningIfIdle() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30451).isSupported) return
        val isIdle = !keyboardVisible && listeners.isEmpty()
        if (isIdle) {
            stopListening()
        }
    }

    fun setKeyboardHeight(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(height), this, changeQuickRedirect, false, 30448).isSupported) {
            return
        }

        // Heights at or below minKeyboardHeight count as hidden, e.g. 150 px against a 180 px
        // threshold; this flag is updated even when the height is unchanged.
        keyboardVisible = height > minKeyboardHeight
        if (keyboardHeight != height) {
            keyboardHeight = height
            for (listener in listeners) {
                listener.onKeyboardHeightChanged(keyboardHeight)
            }
        }
        // Once the keyboard counts as hidden and no listeners remain, this removes the layout
        // listener.
        stopListeningIfIdle()
    }

    init {
        decorView.getWindowVisibleDisplayFrame(visibleFrame)
        fullHeight = visibleFrame.height()
        baseHeight = fullHeight
        if (activity is BaseActivity) {
            activity.addConfigurationListener(object : IntCallback {
                override fun onValue(x: Int) {
                    if (PatchProxy.proxy(arrayOf<Any>(x), this, changeQuickRedirect, false, 30440).isSupported) {
                        return
                    }
                    // On a BaseActivity, only a value that differs from savedHeight resets.
                    // Setting both heights to -1 makes the next layout pass capture a fresh
                    // baseline instead of comparing against the old one.
                    if (x == savedHeight) {
                        return
                    }
                    savedHeight = x
                    baseHeight = -1
                    fullHeight = baseHeight
                }
            })
        }
    }

    /**
     * Receives keyboard heights in pixels; the height is 0 when the visible frame is back at or
     * above the baseline.
     */
    interface KeyboardHeightListener {
        fun onKeyboardHeightChanged(height: Int)
    }
}
