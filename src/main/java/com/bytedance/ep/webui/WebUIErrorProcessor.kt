/*
 * Builds an error overlay on demand and moves it into or out of a given root ViewGroup. show
 * creates the overlay on the first call that asks to display it and detaches it from any other
 * parent. It then either sets the icon and text from the error code and adds the overlay to root,
 * or removes it from root. clear detaches the overlay and drops all three view references, so the
 * next show builds it again.
 */
package com.bytedance.ep.webui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

public class WebUIErrorProcessor : ErrorView {

    public companion object {
        @JvmField
        public var redirector: ChangeQuickRedirect?
        init {
            redirector = null
        }

        private val TAG = WebUIErrorProcessor::class.java.simpleName
    }

    // region properties

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var iconView: ImageView? = null

    // endregion


    // region overrides

    override fun show(root: ViewGroup?, show: Boolean, errCode: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(root, show, errCode), this, redirector, false, 32443).isSupported) {
            return
        }
        if (root == null) {
            return
        }
        // A hide request when nothing has been built returns early, so hiding never inflates the
        // layout.
        if (rootView == null) {
            if (!show) {
                return
            }

            val context = root.context
            // The inflated layout sits inside a full-size FrameLayout, centered, with a bottom
            // margin read from a dimension resource.
            rootView = FrameLayout(context).apply {
                addView(
                    LayoutInflater.from(context).inflate(
                        R.layout.error_view,
                        this,
                        false,
                    ),
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER
                        bottomMargin = context.resources.getDimension(R.dimen.error_bottom_margin).toInt()
                    },
                )
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            titleView = rootView?.findViewById(R.id.title)
            iconView = rootView?.findViewById(R.id.icon)
        }
        // A view can have only one parent, so an overlay held by a different parent is removed
        // there first; one already in root stays put.
        rootView?.takeIf { it.parent != root }?.run {
            (parent as? ViewGroup)?.removeView(this)
        }
        if (show) {
            // Codes 10000000 and 10000001 get error_text. Any other code, for example 404, gets
            // default_error_text. The icon is the same in both cases.
            when (errCode) {
                10000000,
                10000001 -> {
                    iconView?.setImageResource(R.drawable.error_icon)
                    titleView?.setText(R.string.error_text)
                }

                else -> {
                    iconView?.setImageResource(R.drawable.error_icon)
                    titleView?.setText(R.string.default_error_text)
                }
            }

            rootView?.takeIf { it.parent == null }?.run {
                root.addView(this)
            }
        } else {
            // Removed only when root is its parent; any other parent was already detached above.
            rootView?.takeIf { it.parent == root }?.also {
                root.removeView(it)
            }
        }
    }

    override fun clear() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, redirector, false, 32442).isSupported) {
            return
        }
        rootView?.setOnClickListener(null)
        rootView?.takeIf { it.parent != null }?.also {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        rootView = null
        titleView = null
        iconView = null
    }

    // endregion

}
