/*
 * Measures the soft keyboard by placing an invisible popup over the activity in adjust-resize
 * input mode, so the keyboard shrinks the popup's window and triggers a global layout pass.
 * onLayoutChanged compares the visible display frame with the screen height and passes the
 * keyboard height, open state and orientation to every registered listener. Showing the popup is
 * posted to the parent view, and the lifecycle observer is attached in that same step. On the
 * activity's destroy event, the observer removes the layout listener, clears the listeners and
 * dismisses the popup.
 */
package com.bytedance.ep.uikit.input

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ep.utils.LogHelper

class InputPanelPopup(
  ac: ComponentActivity,
  parentView: View
) : PopupWindow(ac) {

  private val lifecycleOwner: LifecycleOwner = ac

  private val windowManagerLazy: Lazy<WindowManager> =
    lazy { ac.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

  private val windowManager
    get() =
      windowManagerLazy.value

  /**
   * Filled once at construction, which also forces the lazy window manager. Screen size and
   * orientation therefore reflect the moment of construction.
   */
  private val displayMetrics = DisplayMetrics().also {
    windowManager.defaultDisplay.getMetrics(it)
  }

  val contentLayout = LinearLayout(ac).also {
    it.layoutParams = LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  private val visibleFrame = Rect()

  private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onLayoutChanged() }

  /**
   * A set, so adding the same lambda instance twice still notifies it only once per layout pass.
   */
  private val listeners = HashSet<(heightOfKeyboard: Int, isOpen: Boolean, isHorizontal: Boolean) -> Unit>()

  init {
    contentLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    contentView = contentLayout
    // Adjust-resize makes the popup's window shrink when the keyboard shows. INPUT_METHOD_NEEDED
    // lets the popup interact with the input method.
    softInputMode =
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
    inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    // Zero width covers no screen area. Full height lets the window's size follow the keyboard.
    width = 0
    height = ViewGroup.LayoutParams.MATCH_PARENT
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Deferred to the parent's message queue so the parent has a chance to be attached first. If
    // it still has no window token, the popup is not shown, but the lifecycle observer is still
    // added.
    parentView.post {
      showPanel(parentView)
      observeLifecycle()
    }
  }

  private fun observeLifecycle() {
    lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source == lifecycleOwner && event == Lifecycle.Event.ON_DESTROY) {
          lifecycleOwner.lifecycle.removeObserver(this)
          contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
          listeners.clear()
          try {
            dismiss()
            LogHelper.AppLogger.debug("InputPanel", "stop")
          } catch (throwable: Throwable) {
            EnsureManager.ensureNotReachHere(throwable)
          }
        }
      }
    })
  }

  fun addListener(listener: (heightOfKeyboard: Int, isOpen: Boolean, isHorizontal: Boolean) -> Unit) {
    listeners.add(listener)
  }

  private fun showPanel(parentView: View) {
    // Never shows twice. Failures from showAtLocation are reported instead of thrown.
    if (!isShowing && parentView.windowToken != null) {
      try {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        LogHelper.AppLogger.debug("InputPanel", "showAtLocation")
      } catch (throwable: Throwable) {
        EnsureManager.ensureNotReachHere(throwable)
      }
    }
  }

  private fun onLayoutChanged() {
    contentLayout.getWindowVisibleDisplayFrame(visibleFrame)
    // For example, with a 2340-pixel screen and a frame from 0 to 2280, the difference is 60,
    // which is under 100 and is treated as closed. With a frame from 0 to 1400, the difference is
    // 940 and is reported as open.
    val heightDiff = displayMetrics.heightPixels - (visibleFrame.bottom - visibleFrame.top)
    val bottomOfKeyboard = if (heightDiff < 100) 0 else heightDiff
    val isOpen = bottomOfKeyboard > 0
    val isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels
    notifyListeners(bottomOfKeyboard, isOpen, isLandscape)
  }

  private fun notifyListeners(
    distanceToBottomOfKeyboard: Int,
    isOpen: Boolean,
    isLandscape: Boolean
  ) {
    if (listeners.isEmpty()) {
      return
    }
    // Called on every global layout pass, even when the values have not changed since the last
    // call.
    listeners.forEach { listener -> listener.invoke(distanceToBottomOfKeyboard, isOpen, isLandscape) }
  }
}
