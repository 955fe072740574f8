/*
 * Holds at most one ScreenShareGuide and forwards show, close and the showing query to it. With
 * none registered, every call does nothing and isLottieShowIng returns false.
 */
package com.bytedance.ep.m_classroom.mask

class GestureGuideImpl : IGestureGuide {

    var screenShare: ScreenShareGuide? = null

    override fun closeLottie() {
        screenShare?.close()
    }

    override fun removeGuideListener() {
        screenShare?.remove()
        // The guide's remove runs before the reference is dropped. addGuideListener, by contrast,
        // replaces an existing guide without calling remove on it.
        screenShare = null
    }

    override fun showLottie() {
        screenShare?.show()
    }

    override fun isLottieShowIng(): Boolean {
        return screenShare?.isLottieShowing() ?: false
    }

    override fun addGuideListener(showClose: ScreenShareGuide) {
        this.screenShare = showClose
    }

}
