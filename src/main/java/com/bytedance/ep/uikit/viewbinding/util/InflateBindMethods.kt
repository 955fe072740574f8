/*
 * Looks up, by reflection, the static inflate(LayoutInflater) and bind(View) methods of a
 * generated view binding class. Callers invoke the returned methods with a null receiver. Nothing
 * is cached here, so each call repeats the lookup.
 */
package com.bytedance.ep.uikit.viewbinding.util

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.lang.reflect.Method

object InflateBindMethods {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> getInflateMethod(clazz: Class<VB>): Method {
        val proxy = PatchProxy.proxy(
            arrayOf(clazz),
            this,
            changeQuickRedirect,
            false,
            30621
        )
        if (proxy.isSupported) {
            return proxy.result as Method
        }

        // getMethod finds public methods only. It throws NoSuchMethodException when the class has
        // no inflate overload taking exactly a LayoutInflater.
        return clazz.getMethod(
            "inflate",
            LayoutInflater::class.java
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> getBindMethod(clazz: Class<VB>): Method {
        val proxy = PatchProxy.proxy(
            arrayOf(clazz),
            this,
            changeQuickRedirect,
            false,
            30622
        )
        if (proxy.isSupported) {
            return proxy.result as Method
        }

        return clazz.getMethod("bind", View::class.java)
    }
}
