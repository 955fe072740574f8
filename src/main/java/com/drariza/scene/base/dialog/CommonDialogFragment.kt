/*
 * Builds dialogs that place subclass content inside a shared layout of root, content frame and
 * mask view. The window dim is set to zero, and the window background is transparent unless a
 * custom drawable was set. onCreateView inflates the shared layout, binds the three views,
 * inflates getContentLayoutRes into the content frame and passes the result to initView. It then
 * creates the animation controller. Dismissal runs through that controller: its show completion
 * block performs the real dismiss and then fires onDismissCallback.
 */
package com.drariza.scene.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.drariza.scene.base.BaseResources
import com.edu.classroom.ui.framework.layout.LayoutContext

abstract class CommonDialogFragment(themeManager: LayoutContext?) :
    BaseDialogFragment(themeManager) {

    /**
     * Null means dismiss acts at once with no animation; it is set only at the end of
     * onCreateView.
     */
    protected open var dialogAnimController: DialogAnimator? = null
    private var bgDrawable: Drawable? = null
    protected lateinit var contentLayout: FrameLayout
    protected lateinit var rootLayout: FrameLayout
    protected lateinit var maskView: View
    var onDismissCallback: (() -> Unit)? = null

    /**
     * The callback is cleared after running, so it fires at most once per assignment.
     */
    private fun dismissCallback() {
        onDismissCallback?.invoke()
        onDismissCallback = null
    }

    /**
     * Reads contentLayout and maskView, so it must only be called after onCreateView has bound
     * them, or the lateinit access throws.
     */
    protected open fun createDialogAnimController(): DialogAnimator? {
        return ScaleFadeDialogAnimator(contentLayout, maskView)
    }

    override fun dismiss() {
        if (dialogAnimController == null) {
            super.dismiss()
            dismissCallback()
            return
        }

        // While the controller reports shown as true, repeated dismiss calls return without
        // effect.
        if (dialogAnimController?.shown == true) {
            return
        }

        // The fragment is dismissed only when the controller runs this block, so the dialog stays
        // up until then.
        dialogAnimController?.show {
            super.dismiss()
            dismissCallback()
        }
    }

    override fun dismissAllowingStateLoss() {
        if (dialogAnimController == null) {
            super.dismissAllowingStateLoss()
            dismissCallback()
            return
        }

        if (dialogAnimController?.shown == true) {
            return
        }

        dialogAnimController?.show {
            super.dismissAllowingStateLoss()
            dismissCallback()
        }
    }

    fun setBgDrawable(drawable: Drawable) {
        bgDrawable = drawable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is created, which is why it is set in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, BaseResources.StyleRes.dialogTheme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Dimming and background (unless a custom one was set) are removed here because the
        // layout's own mask view takes their place.
        dialog?.window?.setDimAmount(0f)

        dialog?.window?.setBackgroundDrawable(bgDrawable ?: ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (bgDrawable != null) {
            dialog?.window?.setBackgroundDrawable(bgDrawable)
        }

        val viewRoot = inflater.inflate(BaseResources.LayoutRes.commonDialog, container, false)

        contentLayout = viewRoot.findViewById(BaseResources.IdRes.content)
        rootLayout = viewRoot.findViewById(BaseResources.IdRes.root)
        maskView = viewRoot.findViewById(BaseResources.IdRes.mask)

        // Inflating with a parent attaches the layout and returns that parent, so initView
        // receives contentLayout, not the inflated child.
        val view = inflater.inflate(getContentLayoutRes(), contentLayout)
        initView(view)

        val localController = createDialogAnimController()
        // hide is called on the new controller before it is stored, so the views start in that
        // state.
        localController?.hide()
        dialogAnimController = localController

        return viewRoot
    }

    protected abstract fun initView(rootView: View)
    protected abstract fun getContentLayoutRes(): Int
}
