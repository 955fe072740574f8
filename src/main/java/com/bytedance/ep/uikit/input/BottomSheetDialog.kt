/*
 * A dialog that wraps whatever content it is given in a container layout holding a coordinator, a
 * bottom sheet frame and a touch-outside view. The theme is chosen in the companion before the
 * superclass is built. Each setContentView variant goes through inflateContent, which builds the
 * container, puts the content in the sheet frame, makes outside taps cancel and gives the sheet a
 * dismiss accessibility action. Those listeners read the shared cancelable and
 * canceledOnTouchOutside flags when an event happens, so changing the flags after setContentView
 * still takes effect.
 */
package com.bytedance.ep.uikit.input

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.bytedance.ep.uikit.ResourceIds

open class BottomSheetDialog(
  context: Context,
  @StyleRes themeResId: Int
) : AppCompatDialog(context, ThemeResolver.resolveTheme(context, themeResId)) {

  companion object ThemeResolver {
    /**
     * Runs as the superclass constructor argument, before any instance exists. A theme of 0 means
     * the context theme's bottomSheetDialogTheme attribute is used, or defaultDialogTheme if that
     * attribute is missing. Any nonzero id is passed through unchanged.
     */
    private fun resolveTheme(context: Context, @StyleRes themeResId: Int) = when (themeResId) {
      0 -> {
        // If the provided theme is 0, resolve it from the theme attribute
        val outValue = TypedValue()
        // With resolveRefs set to true, references are followed, so resourceId is the final style
        // id.
        if (context.theme.resolveAttribute(ResourceIds.AttrIds.bottomSheetDialogTheme, outValue, true)) {
          outValue.resourceId
        } else {
          ResourceIds.StyleIds.defaultDialogTheme
        }
      }
      else -> {
        themeResId
      }
    }
  }

  /**
   * Guards the single lazy read of windowCloseOnTouchOutside. setCanceledOnTouchOutside also sets
   * it, so an explicit value is never overwritten by the theme.
   */
  private var attrsLoaded = false
  private var cancelable = true
  private var canceledOnTouchOutside = true
  private var coordinatorLayout: CoordinatorLayout? = null
  private var outerLayout: FrameLayout? = null
  private var bottomSheetLayout: FrameLayout? = null

  private fun shouldCancelOnTouchOutside(): Boolean {
    if (!attrsLoaded) {
      val a = context.obtainStyledAttributes(
        intArrayOf(
          android.R.attr.windowCloseOnTouchOutside
        )
      )
      canceledOnTouchOutside = a.getBoolean(0, true)
      a.recycle()
      attrsLoaded = true
    }
    return canceledOnTouchOutside
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
  }

  override fun setCancelable(cancelable: Boolean) {
    super.setCancelable(cancelable)
    if (this.cancelable != cancelable) {
      this.cancelable = cancelable
    }
  }

  override fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
    super.setCanceledOnTouchOutside(canceledOnTouchOutside)
    // The outside-tap listener checks cancelable first, so enabling outside cancel must also make
    // the dialog cancelable, or the new setting would have no effect.
    if (canceledOnTouchOutside && !cancelable) {
      cancelable = true
    }
    this.canceledOnTouchOutside = canceledOnTouchOutside
    attrsLoaded = true
  }

  override fun setContentView(@LayoutRes layoutResId: Int) {
    super.setContentView(inflateContent(layoutResId, null, null) ?: return)
  }

  override fun setContentView(view: View) {
    super.setContentView(inflateContent(0, view, null) ?: return)
  }

  override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
    super.setContentView(inflateContent(0, view, params) ?: return)
  }

  private fun inflateContent(
    @LayoutRes layoutId: Int,
    view: View?,
    params: ViewGroup.LayoutParams?
  ): View? {
    // Each call inflates a new container and replaces the references and listeners from any
    // earlier call.
    outerLayout = View.inflate(context, ResourceIds.LayoutIds.bottomSheetContainer, null) as FrameLayout
    coordinatorLayout = outerLayout?.findViewById<View>(ResourceIds.ViewIds.coordinator) as CoordinatorLayout
    // A layout id is inflated only when no view was passed. It uses the coordinator as parent
    // without attaching to it, so it gets suitable layout params and is then added to the sheet
    // frame instead.
    @Suppress("NAME_SHADOWING") val view: View? =
      if (layoutId != 0 && view == null) layoutInflater.inflate(layoutId, coordinatorLayout, false) else view
    bottomSheetLayout = coordinatorLayout?.findViewById<View>(ResourceIds.ViewIds.bottomSheet) as FrameLayout

    if (params == null) {
      bottomSheetLayout?.addView(view)
    } else {
      bottomSheetLayout?.addView(view, params)
    }

    // Cancels only when the dialog is cancelable, showing and allows outside cancel. The theme
    // attribute is checked last, so it is read no earlier than the first such tap.
    coordinatorLayout?.findViewById<View>(ResourceIds.ViewIds.touchOutside)?.setOnClickListener {
      if (cancelable && isShowing && shouldCancelOnTouchOutside()) {
        cancel()
      }
    }
    ViewCompat.setAccessibilityDelegate(
      bottomSheetLayout ?: return outerLayout,
      object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
          host: View,
          info: AccessibilityNodeInfoCompat
        ) {
          super.onInitializeAccessibilityNodeInfo(host, info)
          // Dismissability is reported from cancelable as it is at the moment the node info is
          // built.
          if (cancelable) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
            info.isDismissable = true
          } else {
            info.isDismissable = false
          }
        }

        override fun performAccessibilityAction(
          host: View,
          action: Int,
          args: Bundle?
        ): Boolean {
          // A dismiss action cancels, which runs cancel listeners, only while cancelable. Any
          // other action, or dismiss on a non-cancelable dialog, goes to the default handling.
          if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
            cancel()
            return true
          }
          return super.performAccessibilityAction(host, action, args)
        }
      })

    // Because the listener returns true, the sheet frame claims every event that reaches it,
    // including those its children leave unhandled.
    bottomSheetLayout?.setOnTouchListener { v, _ -> consumeTouch(v) }
    return outerLayout
  }

  private fun consumeTouch(v: View): Boolean {
    // Consume all events to prevent touch events from leaking to outside of the dialog.
    return true
  }
}
