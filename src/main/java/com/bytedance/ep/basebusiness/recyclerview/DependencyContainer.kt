/*
 * A registry keyed by Class. register stores an instance only when none is there yet, get returns
 * the stored one cast to the requested type, and remove drops it only if the stored instance
 * equals the one given.
 */
package com.bytedance.ep.basebusiness.recyclerview

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DependencyContainer {
    private val dependencies = hashMapOf<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(clazz: Class<T>): T? {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(clazz), this,
                changeQuickRedirect, false, 1464)
        if (needProxy.isSupported) {
            return needProxy.result as T?
        }
        return dependencies[clazz] as? T
    }

    fun remove(clazz: Class<*>, instance: Any) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(clazz, instance), this,
                changeQuickRedirect, false, 1463)
        if (needProxy.isSupported) {
            return
        }
        // Removing with a different instance leaves the current one in place, so one owner cannot
        // unregister an instance another owner put there.
        if (dependencies[clazz] == instance) {
            dependencies.remove(clazz)
        }
    }

    fun register(clazz: Class<*>, instance: Any) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(clazz, instance), this,
                changeQuickRedirect, false, 1462)
        if (needProxy.isSupported) {
            return
        }
        // The first registration wins: a second register for the same class is ignored until
        // remove clears it.
        if (dependencies[clazz] != null) {
            return
        }
        dependencies[clazz] = instance
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
