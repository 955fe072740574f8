/*
 * Answers true for every argument unless PatchProxy.proxy reports isSupported, in which case its
 * Boolean result is returned.
 */
package com.bytedance.ep.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object TruePredicateAlt : (Any?) -> Boolean {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(p1: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(p1), this, changeQuickRedirect,
            false, 31590
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return true
    }
}
