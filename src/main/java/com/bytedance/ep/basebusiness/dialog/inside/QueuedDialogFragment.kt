/*
 * Connects a CommonDialogFragment to DialogQueueManager. showByDialogManager stores the
 * FragmentManager and tag, then enqueues the fragment. When the manager calls turn, the fragment
 * adds itself under that tag. On dismiss it reports back so the next dialog can show, unless
 * enableEnQueue is false.
 */
package com.bytedance.ep.basebusiness.dialog.inside

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.CommonDialogFragment
import com.edu.classroom.base.utils.removeChildFragment

abstract class QueuedDialogFragment : CommonDialogFragment(), QueuedDialog {

    open val enableEnQueue = true

    private var fragmentTag: String? = null

    private var containerFragmentManager: FragmentManager? = null

    /**
     * Set in onDetach and cleared in turn, so a fragment shown again counts as active.
     */
    private var hasBeenRemoved = false

    override fun cut() {
        dismissAllowingStateLoss()
    }

    override val isActive: Boolean
        get() = !isDetached && !hasBeenRemoved

    override fun onDetach() {
        super.onDetach()
        hasBeenRemoved = true
    }

    /**
     * Returns false when no FragmentManager was stored, which lets the manager move on. Any
     * fragment already under the same tag is passed to removeChildFragment before this one is
     * added.
     */
    override fun turn(): Boolean {
        val fm = containerFragmentManager ?: return false
        hasBeenRemoved = false
        val existingFragment: Fragment? = fm.findFragmentByTag(fragmentTag)
        existingFragment?.let { removeChildFragment(it) }
        val trans = fm.beginTransaction()
        trans.add(this, fragmentTag)
        trans.commitAllowingStateLoss()
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (enableEnQueue) {
            DialogQueueManager.onDialogDismissed(this)
        }
    }

    /**
     * Flags are read once, when the dialog is created, so flags added afterwards do not reach a
     * dialog that already exists.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(bundle)
        if (enableEnQueue) {
            for (flag in DialogQueueManager.getWindowFlags()) {
                dialog.window?.addFlags(flag)
            }
        }
        return dialog
    }

    fun showByDialogManager(fm: FragmentManager?, tag: String = define.tag) {
        containerFragmentManager = fm
        fragmentTag = tag
        DialogQueueManager.enqueue(this)
    }
}
