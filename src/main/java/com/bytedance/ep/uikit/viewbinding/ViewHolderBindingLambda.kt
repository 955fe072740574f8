/*
 * Supplies a view holder's binding on demand through ViewHolder.viewBindings(). Unlike the
 * activity and dialog lambdas it inflates nothing: it binds the holder's existing item view. That
 * view must therefore contain the views the binding class expects.
 */
package com.bytedance.ep.uikit.viewbinding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@PublishedApi
internal class ViewHolderBindingLambda<VB : ViewBinding>(private val holder: RecyclerView.ViewHolder, private val clazz: Class<VB>)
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
            30613
        )
        // A supported patch proxy result is returned unchanged, and the item view is never bound.
        if (proxy.isSupported) {
            return proxy.result as VB
        }

        // binds the holder's item view through the binding's static bind(View) method
        return InflateBindMethods.getBindMethod(clazz).invoke(null, holder.itemView) as VB
    }
}
