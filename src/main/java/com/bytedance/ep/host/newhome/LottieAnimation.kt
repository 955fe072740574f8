/*
 * Maps each animation to the path of its Lottie JSON asset under lottie/, covering the four tabs
 * and the rocket arrow with its appear and disappear variants.
 */
package com.bytedance.ep.host.newhome

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class LottieAnimation(value: String) {
    HOME(value = "lottie/lottie_FirstPage.json"),
    FIND_COURSE(value = "lottie/lottie_find.json"),
    STUDY(value = "lottie/lottie_study.json"),
    MINE(value = "lottie/lottie_mine.json"),
    ROCKET(value = "lottie/lottie_arrow.json"),
    ROCKET_APPEAR(value = "lottie/lottie_arrow_appear.json"),
    ROCKET_DISAPPEAR(value = "lottie/lottie_arrow_disappear.json");

    /**
     * The setter first passes the new path to PatchProxy.proxy with the shared
     * changeQuickRedirect; when the result isSupported, the assignment is skipped and the old path
     * stays.
     */
    var value = value
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 3276).isSupported) {
                return
            }
            field = value
        }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
