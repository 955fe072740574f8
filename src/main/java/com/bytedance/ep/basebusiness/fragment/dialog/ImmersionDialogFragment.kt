/*
 * Builds an immersive variant on BaseOutsideDialog. Before showing, ImmersionDialog applies the
 * fragment's system UI flags and a transparent status bar to its window, and it keeps the window
 * not focusable until the window is added. Show and dismiss are bracketed by the fragment's flag
 * save and restore calls.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.dialog.outside.BaseOutsideDialog
import com.bytedance.ep.uikit.base.ResourceUtils

abstract class ImmersionDialogFragment : BaseOutsideDialog() {

    // 是否点击外部关闭，默认关闭
    var closeByTouchOutside: Boolean = false

    /**
     * When zero, modifyStatusBarColor falls back to layout-fullscreen plus layout-stable; any
     * other value is written to the decor view as it is.
     */
    var windowFlag = 0

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL, R.style.immersionDialog
        )
    }

    // 设置 systemUiVisibility（未指定 windowFlag 时使用全屏稳定布局），并将状态栏设为透明
    private fun modifyStatusBarColor(window: Window) {
        val decorView = window.decorView
        decorView.systemUiVisibility =
            if (windowFlag != 0) {
                windowFlag
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        window.statusBarColor =
            ResourceUtils.getFragmentColor(this, android.R.color.transparent)
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ImmersionDialog(this, requireContext())
    }

    class ImmersionDialog(private val fragment: ImmersionDialogFragment, context: Context) :
        ListenerDialog(context, -1) {

        override fun dismiss() {
            fragment.updateSystemUiVisibility()
            super.dismiss()
        }

        override fun show() {
            fragment.getCurrentUiFlags()
            (window?.apply {
                //修改状态栏颜色
                fragment.modifyStatusBarColor(this)
                setDimAmount(0f)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setWindowAnimations(0)
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            })?.apply {
                super.show()
                // Focus is allowed only after show, once the window has been added with these
                // flags.
                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } ?: super.show()
        }
    }
}
