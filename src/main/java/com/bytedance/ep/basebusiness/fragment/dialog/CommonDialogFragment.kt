/*
 * Builds a full-window dialog fragment: its transparent dialog holds a shared root layout with a
 * mask and a content frame, and subclasses inflate their own layout into that frame. onCreateView
 * creates the DialogHelper, and the UI-flag, gravity and configuration methods all depend on it,
 * so none of them may run earlier. onViewCreated then builds the DialogAnimator and plays the
 * entry animation. When an animator exists, dismissal plays its exit animation and performs the
 * real dismiss in the callback.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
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
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.FadeMaskAnimator
import com.bytedance.services.apm.api.EnsureManager

abstract class CommonDialogFragment : DialogFragment(), DialogHost {

    /**
     * Set only in onCreateView; because it is lateinit, any earlier use throws.
     */
    private lateinit var dialogHelper: DialogHelper
    private var animController: DialogAnimator? = null

    open var closeOnTouchOutside: Boolean = false

    /**
     * These callbacks fire from onShowAnimationStart and onHideAnimationStart, so a subclass that
     * overrides those hooks without calling super drops them.
     */
    var shown: (() -> Unit)? = null
    var dismiss: (() -> Unit)? = null

    @Override
    override fun canCloseOnTouchOutside(): Boolean {
        return closeOnTouchOutside
    }

    @Override
    override fun getMaskViewVisibility(): Int {
        return View.VISIBLE
    }

    fun getCurrentUiFlags() {
        dialogHelper.saveSystemUiVisibility()
    }

    fun updateSystemUiVisibility() {
        dialogHelper.restoreSystemUiVisibility()
    }

    override fun onStart() {
        super.onStart()
        EyeProtectionManager.applyToFragment(this)
    }

    fun isValid(): Boolean {
        return isAdded
    }

    @CallSuper
    override fun dismiss() {
        // With an animator, the real dismiss waits for the exit callback and is skipped if the
        // fragment is no longer added by then.
        animController?.playExitAnimation {
            if (!isValid()) return@playExitAnimation
            try {
                super.dismiss()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
        }?.also {
            onHideAnimationStart()
        } ?: try {
            super.dismiss()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    @CallSuper
    override fun dismissAllowingStateLoss() {
        animController?.playExitAnimation {
            if (!isValid()) return@playExitAnimation
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }
        }?.also {
            onHideAnimationStart()
        } ?: try {
            super.dismissAllowingStateLoss()
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /**
     * Always reports back as handled, so the dialog's default back handling never runs and a
     * non-cancelable dialog just ignores the press.
     */
    open fun onBack(): Boolean {
        if (isCancelable) {
            dismissAllowingStateLoss()
        }
        return true
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before onCreateDialog, which reads theme for TransparentDialog.
        setStyle(
            STYLE_NORMAL, R.style.commonDialog
        )
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.setOnShowListener {
            onShow()
        }

        // Only ACTION_DOWN of the back key reaches onBack, so each press is handled once; any
        // other key returns false and keeps its default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                onBack()
            } else {
                false
            }
        }
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dialogHelper.handleConfigurationChange(newConfig)
    }

    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return TransparentDialog(this, requireContext(), theme)
    }

    @CallSuper
    open fun setContentGravity(gravity: Int) {
        dialogHelper.setGravity(gravity)
    }

    @CallSuper
    open fun onShow() {

    }

    open fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        return FadeMaskAnimator(parent, mask)
    }

    open fun onShowAnimationStart() {
        shown?.invoke()
    }

    open fun onHideAnimationStart() {
        dismiss?.invoke()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skipped when a fragment with this tag is already added, so no second copy stacks;
        // showNow commits synchronously, and any exception is reported instead of crashing.
        try {
            val existingFragment = manager.findFragmentByTag(tag)
            if (existingFragment == null || !existingFragment.isAdded) {
                showNow(manager, tag)
            }
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentView = dialogHelper.contentLayout
        // Built only now, once the helper's content and mask views exist.
        animController = generateDialogAnimController(parentView, dialogHelper.maskView).apply {
            playEnterAnimation()
        }.also {
            onShowAnimationStart()
        }
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.commonDialog, container, false)
        dialogHelper = DialogHelper(requireActivity(), root as ViewGroup, this)

        // Inflating with a parent attaches the layout and returns that parent, so mainView is
        // contentLayout and the empty listener consumes taps on the content area.
        val mainView = inflater.inflate(getLayoutResId(), dialogHelper.contentLayout)
        mainView.setOnClickListener { }
        initContentView(dialogHelper.contentLayout)

        return root
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun initContentView(contentLayout: FrameLayout)

    class TransparentDialog(private val fragment: CommonDialogFragment, context: Context, theme: Int) :
        ListenerDialog(context, theme) {

        override fun dismiss() {
            fragment.updateSystemUiVisibility()
            super.dismiss()
        }

        override fun show() {
            // Saves the UI flags first so dismiss can restore them; with a null window the setup
            // is skipped and the dialog is shown plainly.
            fragment.getCurrentUiFlags()
            (window?.apply {
                setDimAmount(0f)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Window animations are off; entry and exit are played by the DialogAnimator
                // instead.
                setWindowAnimations(0)

                // The window stays not focusable while it is added and the activity's decor flags
                // are copied onto it; only then is focus allowed.
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            })?.apply {
                super.show()

                var currentFragment: Activity? = fragment.activity
                // A finishing activity is treated as absent, and its flags are not copied.
                if (currentFragment != null && currentFragment.isFinishing()) {
                    currentFragment = null
                }

                if (currentFragment != null) {
                    currentFragment.window?.also {
                        decorView.systemUiVisibility = it.decorView.systemUiVisibility
                    }
                }

                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } ?: super.show()
        }
    }
}
