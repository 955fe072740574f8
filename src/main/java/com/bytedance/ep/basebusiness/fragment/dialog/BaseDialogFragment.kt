/*
 * Shows a dialog fragment whose content is inflated into a shared base layout with a mask view,
 * plays enter and exit animations, and catches errors thrown by show and dismiss and passes them
 * to EnsureManager instead of letting them propagate. onCreateView builds a DialogHelper around
 * the base layout, and onViewCreated then creates and starts the animator. After that, dismiss
 * calls wait for the exit animation. The inner AnimatedDialog saves the Activity's system UI flags
 * through the helper before showing, copies them onto its own window, and restores them on
 * dismiss.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.FadeMaskAnimator
import com.bytedance.services.apm.api.EnsureManager

abstract class BaseDialogFragment : DialogFragment(), DialogHost {

    private var dismissCallback: (() -> Unit)? = null
    /**
     * Invoked only after an animated exit finishes, never on the immediate dismiss path.
     */
    private var postDismissCallback: (() -> Unit)? = null
    /**
     * False by default, so clicks on the root area do not dismiss unless isCloseOnTouchOutside is
     * overridden.
     */
    private var closeOnTouchOutside: Boolean = false
    /**
     * Read once by DialogHelper's init to set the mask view's visibility.
     */
    private var maskVisibility: Int = View.VISIBLE
    /**
     * Assigned in onCreateView; the UI save/restore and configuration methods throw if called
     * before then.
     */
    private lateinit var dialogHelper: DialogHelper
    /**
     * Null until onViewCreated; while it is null, both dismiss variants close at once without an
     * exit animation.
     */
    private var animator: DialogAnimator? = null

    override fun getMaskViewVisibility(): Int = maskVisibility

    override fun canCloseOnTouchOutside(): Boolean = isCloseOnTouchOutside()

    open fun isCloseOnTouchOutside() = closeOnTouchOutside

    open fun invokeDismissCallback() {
        dismissCallback?.invoke()
    }

    open fun invokePostDismissCallback() {
        postDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, where DialogFragment shows its dialog, so the dialog already
        // exists here.
        EyeProtectionManager.applyToDialog(dialog)
    }

    fun isDialogAdded() = isAdded

    fun restoreDialogUi() = dialogHelper.restoreSystemUiVisibility()

    fun saveDialogUi() = dialogHelper.saveSystemUiVisibility()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog reads theme.
        setStyle(STYLE_NORMAL, AppResources.StyleResources.BaseDialogStyle)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Skipped when dialog is null; otherwise the show event is forwarded to the onDialogShown
        // hook.
        dialog?.setOnShowListener {
            dispatchShow(it)
        }
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleBackKey(dialog, keyCode, event)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the helper refresh its saved flags and dismiss the dialog when the screen turns to
        // landscape.
        dialogHelper.handleConfigurationChange(newConfig)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return AnimatedDialog(this, context!!, theme)
    }

    override fun dismiss() {
        if (animator == null) {
            try {
                super.dismiss()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
            return
        }
        // The real dismissal is deferred until the exit animation reports completion.
        animator?.playExitAnimation {
            // The fragment may already be removed by the time the animation ends, e.g. after a
            // second dismiss call, so nothing more is done.
            if (!isDialogAdded()) {
                return@playExitAnimation
            }
            try {
                super.dismiss()
                invokePostDismissCallback()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
        }
    }

    /**
     * Returns true whether or not it dismissed, so a back press always counts as handled.
     */
    open fun dismissIfCancelable(): Boolean {
        if (isCancelable) {
            dismissAllowingStateLoss()
        }
        return true
    }

    /**
     * Same flow as dismiss but tolerates state loss; DialogHelper uses this for outside clicks and
     * landscape changes.
     */
    override fun dismissAllowingStateLoss() {
        if (animator == null) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
            return
        }
        animator?.playExitAnimation {
            if (!isDialogAdded()) {
                return@playExitAnimation
            }
            try {
                super.dismissAllowingStateLoss()
                invokePostDismissCallback()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 同一 Tag 的 Fragment 已添加时不再重复添加
            val addedFragment = manager.findFragmentByTag(tag)

            // Also shows when a fragment with this tag exists but is no longer added.
            if (addedFragment == null || !addedFragment.isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    open fun onDialogShown() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = dialogHelper.contentLayout
        // Subclasses may swap the animation through createAnimator.
        val animator = createAnimator(contentView, dialogHelper.maskView)
        animator.playEnterAnimation()
        invokeDismissCallback()
        // Stored only after the enter animation starts, so a dismiss before this point closes
        // immediately.
        this.animator = animator
    }

    open fun createAnimator(parent: View, mask: View): DialogAnimator {
        return FadeMaskAnimator(parent, mask)
    }

    abstract fun getContentLayoutId(): Int

    abstract fun setupContent(contentLayout: FrameLayout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to container; this root becomes the fragment's view and holds the content
        // frame.
        val rootView = inflater.inflate(AppResources.LayoutIds.base_dialog, container, false)
        // The helper must exist before the next line, which inflates into its content frame;
        // activity!! needs an attached fragment.
        dialogHelper = DialogHelper(activity!!, rootView as ViewGroup, this)
        // Inflating with a parent returns that parent, so the listener sits on the content frame
        // and catches clicks there before they reach the root's dismiss handler.
        inflater.inflate(getContentLayoutId(), dialogHelper.contentLayout).setOnClickListener {
            onMaskClick(it)
        }
        setupContent(dialogHelper.contentLayout)
        return rootView
    }

    private fun handleBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of Back is handled; any other key or action returns false and keeps
        // default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            dismissIfCancelable()
        } else false
    }

    // 消费内容区域的点击,避免传递到根布局
    private fun onMaskClick(it: View) {
    }

    private fun dispatchShow(it: DialogInterface) {
        onDialogShown()
    }

    /**
     * Dialog that keeps the Activity's system UI state in step while showing and on dismiss.
     */
    class AnimatedDialog(
            private val fragment: BaseDialogFragment,
            context: Context,
            theme: Int
    ) : ListenerDialog(context, theme) {
        override fun show() {
            // Saved before the window appears so dismiss can restore the Activity's flags.
            fragment.saveDialogUi()
            val window = this.window ?: run {
                super.show()
                return
            }
            // Dimming, background and window animation are turned off, leaving the visuals to the
            // mask view and the animator.
            window.setDimAmount(0f)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(0)
            // The window stays non-focusable until the Activity's system UI flags have been copied
            // onto it; the flag is cleared at the end of show.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            super.show()

            fragment.activity?.also {
                // A finishing Activity's flags are not copied.
                if (it.isFinishing) {
                    return@also
                }

                it.window?.also { activityWindow ->
                    val flags = activityWindow.decorView.systemUiVisibility
                    window.decorView.systemUiVisibility = flags
                }
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        override fun dismiss() {
            // Restores the Activity's flags before the window is removed.
            fragment.restoreDialogUi()
            super.dismiss()
        }
    }

}
