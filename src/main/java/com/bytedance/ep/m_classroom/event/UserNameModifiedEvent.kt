/*
 * Signals a user name change in a scene identified by an Int. equals compares scene directly,
 * while hashCode and toString consult PatchProxy first and use its result when isSupported is
 * true.
 */
package com.bytedance.ep.m_classroom.event

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class UserNameModifiedEvent(@Companion.SceneType val scene: Int) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * SceneType is kept at runtime and declares no members, so it marks scene without limiting
         * which Int values are accepted.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class SceneType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserNameModifiedEvent) return false

        if (scene != other.scene) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7970)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else scene
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7972)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "UserNameModifiedEvent(scene=$scene)"
    }

}
