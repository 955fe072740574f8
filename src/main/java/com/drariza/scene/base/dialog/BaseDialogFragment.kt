/*
 * Provides a base dialog fragment whose dialog reports showing and dismissal through the
 * onDialogShown and onDialogHidden hooks. Back presses go either to an overridable onBackPressed
 * hook or, when disabled, to the host activity. On show, the activity's system UI visibility is
 * passed through onGetCustomSystemUiVisibility and applied to the dialog window. The window is
 * also attached to ScreenMask when a mask is shown. mStatusViewValid is true only from
 * onViewCreated until the view or fragment is destroyed, and onCreate resets it to false.
 */
package com.drariza.scene.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.drariza.scene.base.b.ScreenMask
import com.edu.classroom.ui.framework.layout.LayoutContext

open class BaseDialogFragment constructor(val themeManager: LayoutContext? = null) :
    DialogFragment() {

    /**
     * When false, back presses bypass this dialog and are passed to the host activity's
     * onBackPressed.
     */
    private var enableBackPressed = true
    protected var onDialogShown: (() -> Unit)? = null
    protected var onDialogHidden: (() -> Unit)? = null
    var mStatusViewValid = false
    private var eyeShieldController: ScreenMask = ScreenMask()

    override fun onDestroy() {
        super.onDestroy()
        mStatusViewValid = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mStatusViewValid = false
    }

    fun setEnableBackPress(enable: Boolean) {
        enableBackPressed = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStatusViewValid = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no host activity, the stock dialog is returned, so none of the show, dismiss or
        // back-press overrides below apply.
        return if (activity == null) {
            super.onCreateDialog(savedInstanceState)
        } else object : Dialog(requireActivity(), theme) {
            override fun dismiss() {
                onDialogHidden?.invoke()
                super.dismiss()
            }

            override fun onBackPressed() {
                if (enableBackPressed) {
                    if (!this@BaseDialogFragment.onBackPressed()) {
                        super.onBackPressed()
                    }
                } else {
                    // The dialog itself is not dismissed on this path; only the host activity
                    // receives the press.
                    activity?.onBackPressed()
                }
            }

            override fun show() {
                val fragment_dialog: Window? = window
                val activity: FragmentActivity? = this@BaseDialogFragment.activity
                if (fragment_dialog != null && activity!!.window != null) {
                    // The window is non-focusable while it is shown and given the activity-derived
                    // UI flags, and becomes focusable only afterward, so it does not take focus
                    // before those flags are set.
                    fragment_dialog.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    super.show()
                    if (!activity.isFinishing()) {
                        // Skipped while the activity is finishing, so the dialog keeps its own
                        // system UI flags then.
                        fragment_dialog.decorView.systemUiVisibility =
                            this@BaseDialogFragment.onGetCustomSystemUiVisibility(activity.window.decorView.systemUiVisibility)
                    }
                    fragment_dialog.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    // The mask is attached to this dialog window only when ScreenMask reports that
                    // a mask is already shown.
                    if (ScreenMask.isMaskShown()){
                        eyeShieldController.attach(activity, fragment_dialog)
                        eyeShieldController.show(activity, false)
                    }
                } else {
                    super.show()
                }
                onDialogShown?.invoke()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatusViewValid = true
    }

    /**
     * Returning true consumes the press, so the dialog's default back handling does not run.
     */
    protected open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Receives the activity decor view's flags as they were at show time; the returned value
     * becomes the dialog decor view's flags.
     */
    protected open fun onGetCustomSystemUiVisibility(systemUiBeforeShow: Int): Int {
        return systemUiBeforeShow
    }
}
