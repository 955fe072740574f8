/*
 * Supplies a dialog's view binding on demand. Dialog.viewBindings() wraps an instance in lazy, so
 * invoke runs on first access. It inflates a fresh view tree through the binding class's static
 * inflate method, using the dialog's layout inflater.
 */
package com.bytedance.ep.uikit.viewbinding

import android.app.Dialog
import androidx.viewbinding.ViewBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@PublishedApi
internal class DialogBindingLambda<VB : ViewBinding>(private val dialog: Dialog, private val clazz: Class<VB>)
    : () -> VB {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): VB {
        val proxy = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            30612
        )
        // If the patch proxy handles the call, its result is returned instead of a newly inflated
        // binding.
        if (proxy.isSupported) {
            return proxy.result as VB
        }

        // inflates the binding through its static inflate(LayoutInflater) method
        return InflateBindMethods.getInflateMethod(clazz)
            .invoke(null, dialog.layoutInflater) as VB
    }
}
