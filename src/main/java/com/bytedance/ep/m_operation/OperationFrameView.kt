/*
 * Builds a FrameLayout that inflates the operation frame layout into itself as soon as it is
 * constructed. Only the single-Context constructor exists, so it can be created from code but not
 * inflated from XML.
 */
package com.bytedance.ep.m_operation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OperationFrameView : FrameLayout {

    var view: View? = null

    constructor(context: Context) : super(context){
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 14860).isSupported) {
            return
        }

        // With attachToRoot true, inflate returns the root, so view holds this FrameLayout itself.
        // It stays null if a patch took over the call.
        view = LayoutInflater.from(context).inflate(OperationResourceIds.LayoutRes.operationFrame, this, true)
    }

    companion object {
        // set by the hotfix framework when a patch for this class is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
