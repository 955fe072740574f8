/*
 * Hands out one bold typeface read from the app's assets. It is loaded at most once and the same
 * instance is shared with every caller, unless the patch proxy supplies a result.
 */
package com.bytedance.ep.uikit.text

import android.graphics.Typeface
import com.bytedance.ep.utils.AppHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object DinTypefaces {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Built on first read, so the application context is read then rather than when the object is
     * initialised.
     */
    private val dinProBold: Typeface by lazy {
        Typeface.createFromAsset(AppHolder.applicationContext.assets, "fonts/din_pro_bold.ttf")
    }

    val DIN_PRO_BOLD: Typeface
        get() {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                30610
            )
            if (proxy.isSupported) {
                return proxy.result as Typeface
            }
            return dinProBold
        }
}
