/*
 * Sets a TextView's font weight on Android P and later by rebuilding its current typeface with
 * Typeface.create at the given weight, non-italic. On older versions applyFontWeight does nothing.
 */
package com.bytedance.ep.m_classroom.utils

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FontWeightHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @RequiresApi(Build.VERSION_CODES.P)
    private fun setTypefaceWeight(textView: TextView, weight: Int) {
        val proxy = PatchProxy.proxy(
            arrayOf(textView, weight),
            this,
            changeQuickRedirect,
            false,
            10425
        )
        if (proxy.isSupported) {
            return
        }
        // Any exception from creating or assigning the typeface is swallowed, which leaves the
        // view's current typeface in place.
        try {
            textView.typeface = Typeface.create(textView.typeface, weight, false)
        } catch (ignore: Exception) {
        }
    }

    fun applyFontWeight(textView: TextView, weight: Int) {
        val proxy = PatchProxy.proxy(
            arrayOf(textView, weight),
            this,
            changeQuickRedirect,
            false,
            10426
        )
        if (proxy.isSupported) {
            return
        }
        // The three-argument Typeface.create needs API 28, which is why the private helper is
        // called only behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTypefaceWeight(textView, weight)
        }
    }

}
