/*
 * Base for dialogs that slide in along the end edge at a fixed width; subclasses supply only a
 * layout id. initContentView pins the content to END, sets its width from getLayoutWidth and makes
 * it full height. The same width is given to SpringSlideHorizontalAnimator, so overriding
 * getLayoutWidth changes both. show skips a tag that is already added, and both show and dismiss
 * report any throwable to EnsureManager instead of letting it propagate. onShow and onDismiss
 * notify the parent fragment when it implements DialogVisibilityListener, and the companion holds
 * a count and a toast flag shared by every instance.
 */
package com.bytedance.ep.m_classroom.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.dialog.anim.SpringSlideHorizontalAnimator
import com.bytedance.ep.basebusiness.dialog.inside.DialogVisibilityListener
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

abstract class SlideBarDialogFragment(@LayoutRes private val layoutId: Int) : QueuedDialogFragment() {
    /**
     * Uses the unspecific classroom dialog define, and a touch outside closes the dialog unless a
     * subclass changes it.
     */
    override val define: DialogUtils.Define = ClassroomDialogUtils.DialogDefines.unspecificDialog
    override var closeOnTouchOutside = true

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Companion state, so it is shared by every subclass and instance; the setter stores any
         * Int as given, negatives included.
         */
        private var slideBarDialogCount: Int = 0
        fun getSlideBarDialogCount(): Int {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7891
            )
            // When the proxy handles the call, its result is cast to Int and returned instead of
            // the field.
            if (result.isSupported) {
                return result.result as Int
            }

            return slideBarDialogCount
        }

        /**
         * Shared flag with the same proxy-then-field pattern as the count.
         */
        private var isSlidebarShowToast: Boolean = false
        fun getSlidebarShowToast(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7894
            )
            if (result.isSupported) {
                return result.result as Boolean
            }

            return isSlidebarShowToast
        }

        fun setSlideBarDialogCount(count: Int) {
            if (PatchProxy.proxy(
                    arrayOf(count),
                    this,
                    changeQuickRedirect,
                    false,
                    7893
                ).isSupported
            ) {
                return
            }

            slideBarDialogCount = count
        }

        fun setSlidebarShowToast(show: Boolean) {
            if (PatchProxy.proxy(
                    arrayOf<Any>((if (show) 1 else 0).toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    7892
                ).isSupported
            ) {
                return
            }

            isSlidebarShowToast = show
        }
    }


    /**
     * No mask view is shown behind the bar.
     */
    override fun getMaskViewVisibility(): Int {
        return View.GONE
    }

    override fun getLayoutResId(): Int {
        return layoutId
    }

    /**
     * Open so subclasses can pick another width; the value is in pixels from the dimension
     * resource.
     */
    open fun getLayoutWidth(): Float {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            7896
        )
        if (result.isSupported) {
            return result.result as Float
        }

        return resources.getDimension(R.dimen.slide_bar_dialog_width)
    }

    override fun initContentView(view: FrameLayout) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                7897
            ).isSupported) {
            return
        }

        // If the view has no layout params, nothing is applied. Gravity is set only for
        // FrameLayout params, and the float width is truncated, for example 360.7 px becomes 360.
        view.layoutParams = view.layoutParams?.apply {
            if (this is FrameLayout.LayoutParams) {
                gravity = Gravity.END
            }
            width = getLayoutWidth().toInt()
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun onShow() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7898
            ).isSupported) {
            return
        }

        // The superclass runs first, then the parent fragment, if it implements
        // DialogVisibilityListener, is told this dialog is showing.
        super.onShow()
        (parentFragment as? DialogVisibilityListener)?.onShow(this)
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(parent, mask),
            this,
            changeQuickRedirect,
            false,
            7895
        )
        if (result.isSupported) {
            return result.result as DialogAnimator
        }

        // The animator gets the same width that initContentView gave the content.
        return SpringSlideHorizontalAnimator(parent, getLayoutWidth())
    }

    override fun onHideAnimationStart() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7901
            ).isSupported
        ) {
            return
        }

        super.onHideAnimationStart()
        // After the superclass hook, EyeProtectionManager is given this fragment to play its
        // Lottie animation as hiding starts.
        EyeProtectionManager.playLottieAnimation(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchProxy.proxy(
                arrayOf(dialog),
                this,
                changeQuickRedirect,
                false,
                7900
            ).isSupported) {
            return
        }

        // Mirrors onShow: the superclass runs first, then the parent listener is notified of the
        // dismissal.
        super.onDismiss(dialog)
        (parentFragment as? DialogVisibilityListener)?.onDismiss(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (PatchProxy.proxy(
                arrayOf(manager, tag),
                this,
                changeQuickRedirect,
                false,
                7899
            ).isSupported) {
            return
        }

        try {
            // A fragment already added under the same tag makes this call a no-op. showNow commits
            // at once, so a second show with that tag returns here.
            if (manager.findFragmentByTag(tag)?.isAdded == true) {
                return
            }

            showNow(manager, tag)
        } catch (e: Throwable) {
            // Any throwable from lookup or showing is reported rather than crashing the caller.
            EnsureManager.ensureNotReachHere(e)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7902
            ).isSupported
        ) {
            return
        }

        try {
            super.dismiss()
        } catch (e: Throwable) {
            // Dismiss failures are reported the same way as show failures.
            EnsureManager.ensureNotReachHere(e)
        }
    }
}
