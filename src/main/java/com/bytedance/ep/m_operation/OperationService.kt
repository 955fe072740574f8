/*
 * Serves IOperationService by passing each request to this module's classes. The dialog request
 * starts a banner fetch, the shown state comes from BannerDialogManager, and each float ad request
 * gets its own controller. Every method asks PatchProxy first and, when the result is supported,
 * returns the patch's result cast to the declared type.
 */
package com.bytedance.ep.m_operation

import android.content.Context
import androidx.lifecycle.LiveData
import com.bytedance.ep.i_operation.FloatAdView
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.m_operation.controller.FloatWidgetController
import com.bytedance.ep.m_operation.operation_dialog.BannerDialogManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class OperationService : IOperationService {

    override fun tryShowOperationDialog() {
        if (PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14862).isSupported) {
            return
        }

        BannerDialogManager.fetchBanners()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getLottieDialogLiveData(): LiveData<Boolean> {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14863)
        if (result.isSupported) {
            // The type argument of this cast is not checked at runtime, so a mismatch shows up
            // only when values are read.
            return result.result as LiveData<Boolean>
        }

        return BannerDialogManager.getDialogShown()
    }

    override fun newFloatAdController(context: Context, pageName: String): FloatAdView {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, pageName), this, changeQuickRedirect, false, 14861)
        if (result.isSupported) {
            return result.result as FloatAdView
        }

        // A new controller on every call, bound to the given context and page name.
        return FloatWidgetController(context, pageName)
    }

    companion object {
        // set by the hotfix framework when a patch for this class is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
