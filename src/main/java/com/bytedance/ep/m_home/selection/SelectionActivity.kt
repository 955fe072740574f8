/*
 * Hosts a full-screen selection page. It reads an entry source and a comma-separated list of goods
 * ids from the launching intent, then embeds a SelectionFragment built with the page source and
 * those ids. Before that, it passes the lifecycle, a FeedVideoDurationLogger and a playback
 * listener to this activity's VideoContext. onDestroy passes the lifecycle and the same listener
 * to the context again before the base teardown. onCreate has to parse the intent before setting
 * up views, because the fragment is built from the parsed ids.
 */
package com.bytedance.ep.m_home.selection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commitNow
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.video.FeedVideoDurationLogger
import com.bytedance.ep.m_home.common.video.FeedVideoPlaybackListener
import com.bytedance.ep.m_home.databinding.ActivitySelectionBinding
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionSource
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.bytedance.ep.utils.setTopMargin
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.videoshop.api.stub.a_2
import com.ss.android.videoshop.context.VideoContext

class SelectionActivity : BaseActivity() {

    private val binding by viewBindings<ActivitySelectionBinding>()

    private var enterFrom = ""

    /**
     * Filled only by parseIntentExtras; it stays empty when the extra is absent, and the fragment
     * is then built with no ids.
     */
    private var stickGoodsIds: MutableList<Long> = ArrayList()

    override fun getContentLayoutId() = HomeResource.HomeCellViewTypes.activity_selection

    /**
     * Lazy, so the listener instance that onDestroy passes is the same one that initViews passed
     * earlier.
     */
    private val videoPlayListener by lazy { FeedVideoPlaybackListener() }

    override fun onDestroy() {
        val videoContext = VideoContext.a(this)
        videoContext.b(lifecycle)
        videoContext.b(videoPlayListener)
        super.onDestroy()
    }

    private fun parseIntentExtras() {
        intent?.let {
            // A missing extra becomes an empty string rather than null.
            enterFrom = it.getStringExtra("enter_from").orEmpty()

            // For example, "12,,34," yields 12 and 34, because the empty pieces from doubled or
            // trailing commas are skipped.
            it.getStringExtra("stick_goods_ids")?.split(',')?.forEach { goodsId ->
                if (goodsId.isNotEmpty()) {
                    // A piece that is not a valid long, such as "abc", throws; it is reported and
                    // dropped, and the other ids are kept.
                    try {
                        stickGoodsIds.add(goodsId.toLong())
                    } catch (e: Exception) {
                        EnsureManager.ensureNotReachHere(e.toString())
                    }
                }
            }
        }
    }

    private fun initViews() {
        val videoContext = VideoContext.a(this)
        videoContext.a(lifecycle, a_2(videoContext))
        val durationLogger = FeedVideoDurationLogger(videoContext)
        durationLogger.observeLifecycle(this)
        videoContext.a(durationLogger)
        videoContext.a(videoPlayListener)

        findViewById<View>(HomeResource.HomeIds.selection_title_bar).setTopMargin(ResourceUtils.getStatusBarHeight())

        selectionFragment = SelectionFragment.newInstance(
            source = SelectionSource.Page, goodsIds = stickGoodsIds
        )
        // commitNow puts the fragment in place before onCreate returns, and allowStateLoss lets
        // the commit go ahead even after state has been saved.
        supportFragmentManager.commitNow(allowStateLoss = true) {
            replace(HomeResource.HomeIds.fragment_container, selectionFragment)
        }
    }

    private lateinit var selectionFragment: SelectionFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntentExtras()
        initViews()
    }

    override fun isFullScreenStatusBar(): Boolean {
        return true
    }
}
