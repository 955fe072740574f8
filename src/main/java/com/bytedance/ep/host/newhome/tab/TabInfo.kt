/*
 * Describes one tab: an id, a title, either static normal and selected drawables or a Lottie asset
 * path, rocket state and a tips flag. There is one constructor for each icon style. Parcelling
 * keeps only id and name, so the drawables, asset paths, rocket fields and hasTips come back as
 * defaults after a round trip.
 */
package com.bytedance.ep.host.newhome.tab

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TabInfo : Parcelable {
    var id: Int = 0
    var name: String? = null
    var normalDrawable: Drawable? = null
    var selectedDrawable: Drawable? = null
    /**
     * Set by updateRocketState in CustomTabLayout. While true, that layout shows rocketTitle as
     * the title.
     */
    var isRocket: Boolean = false
    var rocketTitle: String? = null
    var backToRocketLottiePath: String? = null
    var rocketScrollTopLottiePath: String? = null
    var lottieAssetPath: String? = null
    var hasTips: Boolean = false

    constructor(id: Int, name: String?, lottieAsset: String?) {
        this.id = id
        this.name = name
        this.lottieAssetPath = lottieAsset
    }

    constructor(id: Int, name: String?, normalDrawable: Drawable?, selectedDrawable: Drawable?) {
        this.id = id
        this.name = name
        this.normalDrawable = normalDrawable
        this.selectedDrawable = selectedDrawable
    }

    /**
     * Reads in the same order writeToParcel writes: id, then name.
     */
    constructor(p: Parcel) {
        id = p.readInt()
        name = p.readString()
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class TabId

    override fun writeToParcel(p: Parcel, flags: Int) {
        if (PatchProxy.proxy(
                arrayOf(p, flags), this, changeQuickRedirect, false, 3305
            ).isSupported
        ) {
            return
        }
        p.writeInt(id)
        p.writeString(name)
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    companion object {
        const val FRAGMENT_NONE = -1
        const val FRAGMENT_COURSES = 0
        const val FRAGMENT_FIND_COURSE = 1
        const val FRAGMENT_STUDY = 2
        const val FRAGMENT_USER = 3

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR = object : Parcelable.Creator<TabInfo> {
            override fun createFromParcel(p: Parcel): TabInfo {
                val proxy = PatchProxy.proxy(
                    arrayOf<Any>(p), this, changeQuickRedirect, false, 3304
                )
                if (proxy.isSupported) {
                    return proxy.result as TabInfo
                }
                return TabInfo(p)
            }

            override fun newArray(size: Int): Array<TabInfo?> {
                return arrayOfNulls(size)
            }

        }

    }
}
