/*
 * Exposes a fragment's view binding as a read-only delegated property and caches it in a field. On
 * a cache miss, getValue chains two lifecycle observers: the first waits for the fragment's create
 * event. That one then watches the view lifecycle and clears the cache when the view is destroyed.
 * The binding is inflated fresh when the fragment has no view yet; otherwise the existing view is
 * bound.
 */
package com.bytedance.ep.uikit.viewbinding.property

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods
import com.bytedance.ep.uikit.viewbinding.util.hasSuperclassNamed
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.reflect.Method
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentBindingProperty<VB : ViewBinding>(clazz: Class<VB>)
    : ReadOnlyProperty<Fragment, VB> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both reflective lookups run when the delegate is constructed. A binding class lacking either
     * static method therefore fails here, not on first read.
     */
    private val inflateMethod: Method = InflateBindMethods.getInflateMethod(clazz)
    private val bindMethod: Method = InflateBindMethods.getBindMethod(clazz)
    /**
     * Holds the last binding handed out; reset to null by the view lifecycle observer, so a
     * recreated view gets a new binding.
     */
    private var binding: VB? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): VB {
        val proxy = PatchProxy.proxy(
            arrayOf(thisRef,property),
            this,
            changeQuickRedirect,
            false,
            30620
        )
        if (proxy.isSupported) {
            return proxy.result as VB
        }

        // Each cache miss registers a lifecycle observer on the fragment, which removes itself
        // once it has run.
        return binding ?: thisRef.let {
            it.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    val proxy = PatchProxy.proxy(
                        arrayOf(owner),
                        this,
                        changeQuickRedirect,
                        false,
                        30619
                    )
                    if (proxy.isSupported) {
                        return
                    }
                    super.onCreate(owner)
                    // Removing itself on the first create event ensures this observer's work runs
                    // only once.
                    owner.lifecycle.removeObserver(this)
                    // Clearing on the view lifecycle's destroy event, not the fragment's, drops
                    // the binding whenever the view is torn down while the fragment itself lives
                    // on.
                    it.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            val proxy = PatchProxy.proxy(
                                arrayOf(owner),
                                this,
                                changeQuickRedirect,
                                false,
                                30618
                            )
                            if (proxy.isSupported) {
                                return
                            }
                            binding = null
                        }
                    })
                }
            })

            when {
                // With no view yet, a new tree is inflated from the fragment's layout inflater; it
                // is not the fragment's own view.
                it.view == null -> inflateMethod.invoke(
                    null,
                    it.layoutInflater
                ) as VB
                // the content of these dialogs is the first child of the root's second child
                it::class.java.hasSuperclassNamed("CommonDialogFragment") -> {
                    bindMethod.invoke(null, (((it.view as ViewGroup).getChildAt(1) as ViewGroup)
                        .getChildAt(0))) as VB
                }
                else -> bindMethod.invoke(null, it.view) as VB
            }
        }.also {
            // A clickable root consumes touch events instead of letting them reach views beneath
            // it; the binding is then cached for later reads.
            it.root.isClickable = true
            binding = it
        }
    }
}
