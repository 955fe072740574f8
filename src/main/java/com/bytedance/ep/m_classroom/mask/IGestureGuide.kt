/*
 * Service contract for the screen-share guide animation, fetched through ServiceManager as
 * BaseMaskFragment does.
 */
package com.bytedance.ep.m_classroom.mask

import com.bytedance.news.common.service.manager.IService

interface IGestureGuide: IService {

    fun closeLottie()

    fun removeGuideListener()

    fun showLottie()

    fun isLottieShowIng(): Boolean

    fun addGuideListener(showClose: ScreenShareGuide)
}
