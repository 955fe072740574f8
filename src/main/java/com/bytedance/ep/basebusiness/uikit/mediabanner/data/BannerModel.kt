/*
 * Holds a banner's title, description and two flags. Both text setters first ask PatchProxy with
 * the shared companion redirect, and they keep the old value when it reports the call supported.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BannerModel {
    var title: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1819).isSupported) {
                return
            }
            field = value
        }
    var description: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 1818).isSupported) {
                return
            }
            field = value
        }
    /**
     * Unlike the text fields, these flags have no proxy check, and both default to false.
     */
    var selected: Boolean = false
    var autoSaveVideoState: Boolean = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
