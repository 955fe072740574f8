/*
 * Binds the activity property of one ImeEmojiHelper as a mutable property reference. get returns
 * PatchProxy's result when it reports isSupported, and otherwise the helper's current activity.
 * set likewise stops early when isSupported, and otherwise stores the value, which must be an
 * Activity or null.
 */
package com.bytedance.ep.m_classroom.emoji

import android.app.Activity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ActivityReference(helper: ImeEmojiHelper) : MutablePropertyReference0Impl(helper, ImeEmojiHelper::class.java, "activity", "getActivity()Landroid/app/Activity;", 0) {
    override fun get(): Any? {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8425)
        if (result.isSupported) {
            return result.result
        }
        return (receiver as ImeEmojiHelper).activity
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8424).isSupported) {
            return
        }
        (receiver as ImeEmojiHelper).activity = value as Activity?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
