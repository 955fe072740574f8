/*
 * Turns a lazily supplied ViewModelStoreOwner into a function that returns a ViewModelStore. Each
 * invoke calls ownerProducer again and returns that owner's store, unless PatchProxy reports
 * support and supplies the store itself.
 */
package com.bytedance.ep.m_trade.detail.page

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class GoodsDetailViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        var proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16697)
        return if (proxy.isSupported) {
            proxy.result as ViewModelStore
        } else
            ownerProducer().viewModelStore
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
