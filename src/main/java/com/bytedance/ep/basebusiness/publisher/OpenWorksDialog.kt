/*
 * Shows a confirmation dialog in one of two modes. The setters and hideBottomBtn() only store
 * values in fields, and initContentView copies them onto the views, so all of them must be called
 * before showDialog(). The default mode shows negative and positive buttons that run the stored
 * callbacks. After hideBottomBtn() a single dismiss button appears instead. Each method first
 * passes its arguments to PatchProxy.proxy and, when the result reports isSupported, returns that
 * result instead of running its own body.
 */
package com.bytedance.ep.basebusiness.publisher

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OpenWorksDialog : ImmersionDialogFragment() {
    /**
     * Read only in initContentView to pick the one-button or two-button layout; hideBottomBtn()
     * sets it to true and nothing here sets it back.
     */
    private var hideBottomBtn: Boolean = false

    override fun getLayoutResId(): Int {
        return AppResources.LayoutIds.openWorksDialog
    }

    fun hideBottomBtn() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1257).isSupported) {
            return
        }
        LogHelper.debug("jj", "-----open_works---begin-hide")
        hideBottomBtn = true
    }

    /**
     * Copied onto the title and content views in both modes; if a setter never ran, that view is
     * given null text.
     */
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var negativeButtonText: CharSequence? = null
    private var positiveButtonText: CharSequence? = null

    override fun onBack(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1252
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // When canCloseOnTouchOutside() is false the back press is answered with true and
        // super.onBack() is skipped; otherwise the superclass decides.
        return if (!canCloseOnTouchOutside()) {
            true
        } else super.onBack()
    }

    fun setContent(content: CharSequence) {
        if (PatchProxy.proxy(arrayOf(content), this, changeQuickRedirect, false, 1253).isSupported) {
            return
        }
        this.content = content
    }

    fun setTitle(title: CharSequence) {
        if (PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, 1260).isSupported) {
            return
        }
        this.title = title
    }

    override fun initContentView(layout: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 1256).isSupported) {
            return
        }
        layout.findViewById<TextView>(AppResources.Ids.titleView).text = title
        layout.findViewById<TextView>(AppResources.Ids.contentView).text = content
        // One-button mode allows closing by an outside touch and hides both action buttons. The
        // dismiss button only calls dismissAllowingStateLoss, so it still works after the host has
        // saved its state.
        if (hideBottomBtn) {
            closeOnTouchOutside = true
            layout.findViewById<TextView>(AppResources.Ids.negativeButton)?.visibility = View.GONE
            layout.findViewById<TextView>(AppResources.Ids.positiveButton)?.visibility = View.GONE
            layout.findViewById<TextView>(AppResources.Ids.dismissButton)?.visibility = View.VISIBLE
            layout.findViewById<TextView>(AppResources.Ids.dismissButton).setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf(this, it),
                        null,
                        changeQuickRedirect,
                        true, 1258
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
            }
        } else {
            // A fragment recreated by the system has lost its listeners and text, so it is closed.
            if (negativeClick == null && positiveClick == null) {
                dismissAllowingStateLoss()
                return
            }
            // Two-button mode turns off closing by an outside touch and swaps the dismiss button
            // for the two labelled action buttons.
            closeOnTouchOutside = false
            layout.findViewById<TextView>(AppResources.Ids.negativeButton)?.visibility = View.VISIBLE
            layout.findViewById<TextView>(AppResources.Ids.positiveButton)?.visibility = View.VISIBLE
            layout.findViewById<TextView>(AppResources.Ids.dismissButton)?.visibility = View.GONE
            layout.findViewById<TextView>(AppResources.Ids.negativeButton).text = negativeButtonText
            layout.findViewById<TextView>(AppResources.Ids.negativeButton).setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf(this, it),
                        null,
                        changeQuickRedirect,
                        true, 1254
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                // The click only runs the stored callback. The dialog stays open unless that
                // callback dismisses it, as the callbacks built in OpenWorksHelper do.
                negativeClick?.invoke()
            }
            layout.findViewById<TextView>(AppResources.Ids.positiveButton).text = positiveButtonText
            layout.findViewById<TextView>(AppResources.Ids.positiveButton).setOnClickListener {
                if (PatchProxy.proxy(
                        arrayOf(this, it),
                        null,
                        changeQuickRedirect,
                        true, 1255
                    ).isSupported
                ) {
                    return@setOnClickListener
                }
                positiveClick?.invoke()
            }
        }
    }

    /**
     * Both setters take non-null listeners, so both fields being null means neither setter ran,
     * which is the case initContentView closes early.
     */
    private var negativeClick: (() -> Unit)? = null
    private var positiveClick: (() -> Unit)? = null

    /**
     * The label reaches the button only in initContentView, but the click listener reads
     * negativeClick when clicked. A later call therefore changes the callback and not the visible
     * label.
     */
    fun setNegativeButton(text: CharSequence, listener: (() -> Unit)) {
        if (PatchProxy.proxy(
                arrayOf(text, listener),
                this,
                changeQuickRedirect,
                false, 1261
            ).isSupported
        ) {
            return
        }
        negativeButtonText = text
        negativeClick = listener
    }

    fun setPositiveButton(text: CharSequence, listener: (() -> Unit)) {
        if (PatchProxy.proxy(
                arrayOf(text, listener),
                this,
                changeQuickRedirect,
                false, 1262
            ).isSupported
        ) {
            return
        }
        positiveButtonText = text
        positiveClick = listener
    }

    /**
     * Adds this fragment under tag in its own transaction and commits with
     * commitAllowingStateLoss. This does not throw when the host state is already saved, but the
     * add can be lost if that state is restored.
     */
    fun showDialog(manager: FragmentManager, tag: String?) {
        if (PatchProxy.proxy(arrayOf(manager, tag),
                this,
                changeQuickRedirect, false, 1259
            ).isSupported
        ) {
            return
        }
        val dialog = this
        val transaction = manager.beginTransaction()
        transaction.add(dialog, tag)
        transaction.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Passed into each PatchProxy.proxy call in the class, including those in the click
         * listeners; it starts as null.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
