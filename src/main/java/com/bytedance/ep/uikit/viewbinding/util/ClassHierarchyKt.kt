/*
 * Walks superclass links upward from a class and reports whether any ancestor has the given simple
 * name. The class itself is never compared, and a supported patch proxy result overrides the walk.
 */
package com.bytedance.ep.uikit.viewbinding.util

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun <T> Class<T>.hasSuperclassNamed(simpleClassName: String): Boolean {
    val proxy = PatchProxy.proxy(
        arrayOf(this,simpleClassName),
        null,
        changeQuickRedirect,
        true,
        30623
    )
    if (proxy.isSupported) {
        return proxy.result as Boolean
    }
    var superclass: Class<*>? = this.superclass
    while (superclass != null) {
        if (superclass.simpleName == simpleClassName) {
            return true
        }
        superclass = superclass.superclass
    }
    return false
}
