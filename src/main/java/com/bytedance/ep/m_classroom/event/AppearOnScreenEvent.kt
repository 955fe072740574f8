/*
 * Carries whether the user with the given uid appears on screen, plus an isDefault flag, as a
 * value compared on all three fields. Each of equals, hashCode and toString first calls PatchProxy
 * with its own fixed index and returns the proxy's result when isSupported is true. Otherwise it
 * runs the field-based logic below.
 */
package com.bytedance.ep.m_classroom.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @description: 同学出现在屏幕上的事件
 */
class AppearOnScreenEvent(
        val isAppear: Boolean,
        private val isDefault: Boolean,
        val uid: String
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // other is passed to the proxy so that a proxied result can take the compared object into
        // account.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 7957)
        if (proxy.isSupported) {

            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is AppearOnScreenEvent) return false

        if (isAppear != other.isAppear) return false
        if (isDefault != other.isDefault) return false
        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7956)
        if (proxy.isSupported) {

            return proxy.result as Int
        }
        // Example: (true, false, "a") gives 1, then 31*1+0 = 31, then 31*31+97 = 1058. The fields
        // that equals compares are the ones hashed, so equal events get equal hashes.
        var result = if (isAppear) 1 else 0
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + uid.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7959)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "AppearOnScreenEvent(isAppear=$isAppear, isDefault=$isDefault, uid=$uid)"
    }

}
