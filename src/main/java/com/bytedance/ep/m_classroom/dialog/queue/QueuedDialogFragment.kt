/*
 * Queues a dialog fragment so that it is shown in turn instead of at once. showByDialogManager
 * stores the fragment manager and tag, then hands the fragment to DialogQueueManager. showInQueue,
 * the DialogQueueItem entry point, removes any fragment already under that tag, adds this one and
 * keeps the cut listener. onDismiss then runs that listener. showByDialogManager must run first,
 * or showInQueue finds no manager and returns false.
 */
package com.bytedance.ep.m_classroom.dialog.queue

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.CommonDialogFragment
import com.edu.classroom.base.utils.FragmentUtils
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult

abstract class QueuedDialogFragment : CommonDialogFragment(), DialogQueueItem {

    /**
     * When PatchProxy.proxy reports isSupported, each method returns early, with the proxy's
     * result where it has one, and skips its own body.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created lazily by findView and emptied in onDestroyView, so views from a destroyed hierarchy
     * are not handed back.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set only by a successful showInQueue, so a dismissal before that invokes nothing.
     */
    private var cutListener: (() -> Unit)? = null
    private var fragmentManager: FragmentManager? = null
    private var tag: String? = null

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, quickRedirect, false, 3299).isSupported) {
            return
        }
        super.onDismiss(dialog)
        // Runs only after super.onDismiss has finished.
        cutListener?.invoke()
    }

    override fun showInQueue(onCutListener: (() -> Unit)): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(onCutListener), this, quickRedirect, false, 3298)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returns false without showing anything when showByDialogManager never supplied a
        // manager.
        val fragmentManager: FragmentManager = this.fragmentManager
                ?: return false
        // Replace any fragment already shown under the same tag
        val prevFragment = fragmentManager.findFragmentByTag(tag)
        prevFragment?.let {
            FragmentUtils.removeFragment(it)
        }
        val ft = fragmentManager.beginTransaction()
        ft.add(this, tag)
        ft.commit()
        cutListener = onCutListener
        return true
    }

    override fun dismissQueued() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 3295).isSupported) {
            return
        }
        // Allowing state loss lets the dismissal go ahead even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    /**
     * Nothing is shown here; the fragment waits in the queue until showInQueue is called.
     */
    fun showByDialogManager(fragmentManager: FragmentManager?, tag: String = tagHolder().tag) {
        if (PatchProxy.proxy(arrayOf<Any?>(fragmentManager, tag), this, quickRedirect, false, 3297).isSupported) {
            return
        }
        this.fragmentManager = fragmentManager
        this.tag = tag
        DialogQueueManager.enqueue(this)
    }

    // Looks up views by id, caching the results
    override fun findView(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, quickRedirect, false, 3296)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A missing id is cached as null, so it is looked up again on every call; with no fragment
        // view yet, null is returned and nothing is cached.
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 3294).isSupported) {
            return
        }
        viewCache?.clear()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 3300).isSupported) {
            return
        }
        super.onDestroyView()
        clearViewCache()
    }
}
