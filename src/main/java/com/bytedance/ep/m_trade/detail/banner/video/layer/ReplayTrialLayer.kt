/*
 * Owns a ReplayLayerView, shows it when the event code is 102 and dismisses it for codes 100, 101,
 * 104 and 112. It also acts as that view's callback, forwarding replay, more-trial and purchase
 * taps to IGoodsDetailPagerOperation. The view is created in a(context, inflater) and handed back
 * as a full-size child. showReplayView and dismissReplayView use !!, so that method must run
 * before any of those events arrive.
 */
package com.bytedance.ep.m_trade.detail.banner.video.layer

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_trade.detail.IGoodsDetailPagerOperation
import com.bytedance.ep.m_trade.detail.banner.video.VideoBannerIds
import com.bytedance.ep.m_video.entity.coverUrl
import com.bytedance.ep.m_video.entity.playAuthType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.PlayAuthType
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class ReplayTrialLayer(
    private val goodsDetailPagerOperation: IGoodsDetailPagerOperation
) : b_2(), BannerLayerContract.LayerCallback {

    private var replayView: BannerLayerContract.LayerView? = null

    override fun b(): Int {
        return VideoBannerIds.sixthId
    }

    override fun c(): ArrayList<Int> {
        return arrayListOf(
            102,
            101,
            104,
            100,
            112,
        )
    }

    /**
     * Reads coverUrl from T() on each access, so showReplayView passes whatever T() holds at that
     * moment.
     */
    private val playUrl: String?
        get() = T().coverUrl

    override fun C_(): Set<Int> {
        return setOf(102)
    }

    private fun isTrialAvailable(): Boolean {
        // Uses U() when it is non-null and falls back to T(). The result is true only when that
        // object's playAuthType equals PlayAuthType.CanTrail.value.
        return (U() ?: T()).playAuthType == PlayAuthType.CanTrail.value
    }

    override fun onPlay() {
        // Runs when V() is null or its j() is false, sending a_2(209, 0L) first. a_2(214) and
        // doReplay follow in every case.
        if (V()?.j() != true) {
            a(a_2(209, 0L))
        }
        a(a_2(214))
        goodsDetailPagerOperation.doReplay()
    }

    override fun onComplete() {
        goodsDetailPagerOperation.doMoreTrialPlay()
    }

    override fun onPause() {
        goodsDetailPagerOperation.jumpPurchasePage()
    }

    override fun c(host: com.ss.android.videoshop.e.b_2) {
        super.c(host)
    }

    override fun isMuted(): Boolean {
        return goodsDetailPagerOperation.canShowMoreTrialPlay()
    }

    override fun isFullScreen(): Boolean {
        return goodsDetailPagerOperation.canShowPurchaseBtn()
    }

    /**
     * Handles the codes before delegating, and always returns super.a(event), so the result comes
     * from the base class.
     */
    override fun a(event: g): Boolean {
        when (event.g()) {
            104,
            112,
            -> {
                dismissReplayView()
            }
            100,
            101 -> {
                dismissReplayView()
            }
            102 -> {
                showReplayView()
            }
        }
        return super.a(event)
    }

    override fun a(
        context: Context?,
        layerMainContainerInflater: LayoutInflater?
    ): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
        if (replayView == null) {
            replayView = ReplayLayerView(context)
        }
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        return mutableListOf(
            Pair(replayView as View, lp)
        )
    }

    private fun showReplayView() {
        // Continues only when the chain yields exactly false. A null at P(), i() or j() returns
        // early, just as true does.
        if (P()?.i()?.j() != false) return
        val isTrialAvailable = isTrialAvailable()
        // showMessage runs before setCallback, so the fade has already started when the child
        // visibilities are set from isMuted and isFullScreen. Those visibilities are recomputed on
        // every show.
        replayView!!.showMessage(isTrialAvailable, playUrl)
        replayView?.setCallback(this)
        goodsDetailPagerOperation.showReplayLayer()
    }

    private fun dismissReplayView() {
        // The !! throws if an event arrives before a(context, inflater) has created the view.
        replayView!!.clear()
    }
}
