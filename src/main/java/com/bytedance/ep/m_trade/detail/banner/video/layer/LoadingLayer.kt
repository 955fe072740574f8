/*
 * A video layer that covers the player with a full-size LoadingView showing an error tip, a retry
 * button and a retry action. When a(list, player) runs, the layer adds the view and shows the
 * error state at once. After that, each event passed to a(event) either shows the error state
 * again (codes 116 and 113) or hides the view. The retry action hides loading and passes a_2(207)
 * to P().a. Every method first asks PatchProxy.proxy, and a supported result replaces the method
 * body.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.basebusiness.pagelist.NoNetworkActivity
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils as NetworkUtils
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

/**
 * VideoShop播放器的加载图层
 */
class LoadingLayer : b_2() {

    /**
     * The view is built only on first access, which goes through the loadingView getter below.
     */
    private val loadingViewLazy = lazy {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16021)
        if (result.isSupported) {
            return@lazy result.result as LoadingView
        }
        LoadingView(S())
    }

    private val loadingView: LoadingView
        get() {
            val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16031)
            if (result.isSupported) {
                return result.result as LoadingView
            }
            return loadingViewLazy.value
        }

    /**
     * Can run many times, once on attach and again for each error event, so it resets visibility
     * and background each time.
     */
    private fun showErrorState() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16027).isSupported) {
            return
        }
        loadingView.visibility = View.VISIBLE
        loadingView.setBackgroundColor(
            ResourceUtils.getColor(TradeResources.ColorResources.loadingBackground)
        )
        loadingView.showTips("服务器连接异常，请稍后重试")
        loadingView.showButton(
            "重试",
            ResourceUtils.getColor(TradeResources.ColorResources.retryButtonText),
            ResourceUtils.getColor(TradeResources.ColorResources.retryButtonBackground),
        )
        loadingView.showErrorAction(
            "服务器异常",
            ResourceUtils.getDrawable(TradeResources.CourseServiceIcons.serverErrorIcon),
            "重试",
            ResourceUtils.getColor(TradeResources.ColorResources.errorActionText)
        ) {
            // Retry click handler: it hides the loading state, then passes event a_2(207) to
            // P().a.
            if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16022).isSupported) {
                return@showErrorAction
            }
            loadingView.hideLoading()
            P().a(a_2(207))
        }
        // The no-network empty action is added only when NetworkUtils.c returns false. If it
        // returns true, only the error action and button are shown.
        val connected = NetworkUtils.c(S())
        if (!connected) {
            loadingView.showEmptyAction(ResourceUtils.getString(R.string.basebusiness_no_network_title), null) {
                if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16023).isSupported) {
                    return@showEmptyAction
                }
                NoNetworkActivity.start(S())
            }
        }
    }

    /**
     * -1 for both sizes is MATCH_PARENT, so the view fills R(). The error state is shown straight
     * after adding, so the layer starts visible rather than hidden.
     */
    private fun attachLoadingView() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16024).isSupported) {
            return
        }
        a(loadingView, R(), ViewGroup.LayoutParams(-1, -1))
        showErrorState()
    }

    /**
     * Returns fifthId, which is 500 by the counter in VideoBannerIds.
     */
    override fun b(): Int {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16025)
        if (result.isSupported) {
            return result.result as Int
        }
        return VideoBannerIds.fifthId
    }

    /**
     * Of these codes, a(event) treats only 116 and 113 as errors. The other three fall into the
     * branch that hides the view.
     */
    override fun c(): ArrayList<Int> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16026)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as ArrayList<Int>
        }
        return arrayListOf(
            104,
            100,
            112,
            116,
            113
        )
    }

    /**
     * A null event gives a null eventType, which matches neither code, so the view is hidden. The
     * base result is always returned, whichever branch ran.
     */
    override fun a(event: g?): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 16030)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val eventType = event?.g()
        if (eventType == 116 || eventType == 113) {
            showErrorState()
        } else {
            loadingView.visibility = View.GONE
        }
        return super.a(event)
    }

    /**
     * Matches the error codes checked in a(event). If one set changes, the other should change
     * with it.
     */
    override fun C_(): Set<Int> {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 16032)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Set<Int>
        }
        return setOf(116, 113)
    }

    /**
     * The base call runs before attachLoadingView, so the view is added only after super.a has
     * run.
     */
    override fun a(list: MutableList<Int>?, player: o?) {
        if (PatchProxy.proxy(arrayOf(list, player), this, changeQuickRedirect, false, 16028).isSupported) {
            return
        }
        super.a(list, player)
        attachLoadingView()
    }

    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
