/*
 * Extends the banner pager so that auto-looping can only begin while the view is attached to a
 * window, and so that stopping the loop also halts any scroll still running in the inner
 * ViewPager2's RecyclerView. The ViewPager2 is found once, lazily, among the direct children and
 * then cached. Both stopLoop and the public getter read it through getViewPage2. Each override
 * first asks PatchProxy, and when it reports support, the proxy's result replaces the body.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.uikit.helper.findRecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zhpan.bannerview.BannerViewPager

/**
 * Banner pager whose auto-loop only starts while attached to a window, and whose stop also stops
 * the inner RecyclerView's scroll.
 */
class EpBannerViewPager<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BannerViewPager<T>(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // 在直接子 View 中查找 ViewPager2
    private val viewPager2: Lazy<ViewPager2?> = lazy {
        // The search runs only on first access, and Kotlin's lazy caches a null result too, so
        // children added after that first read are never found.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                return@lazy child
            }
        }
        null
    }

    private fun getViewPage2(): ViewPager2? {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30751)
        if (redirect.isSupported) return redirect.result as ViewPager2?
        return viewPager2.value
    }


    override fun startLoop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30752).isSupported) {
            return
        }
        // A call made while detached is dropped, not deferred; looping needs another startLoop
        // after attachment.
        return if (isAttachedToWindow) {
            super.startLoop()
        } else Unit
    }

    override fun stopLoop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30753).isSupported) {
            return
        }
        super.stopLoop()
        // The ?. chain does nothing when no ViewPager2 child was found or no RecyclerView is
        // returned for it.
        getViewPage2()?.findRecyclerView()?.stopScroll()
    }

    fun getViewPager2(): ViewPager2? {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30754)
        if (redirect.isSupported) return redirect.result as ViewPager2?
        return getViewPage2()
    }
}
