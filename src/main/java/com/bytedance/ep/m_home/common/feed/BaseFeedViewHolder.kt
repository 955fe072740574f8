/*
 * A base view holder for feed cells that keeps the bound item and sends cell show and click log
 * events through HomeLogUtils. Log fields come from two places: the bound item's feed cell
 * (request id, event extension) and a PageInfoProvider dependency that supplies page and source
 * fields. Show events fire on attach and on visibility callbacks, and attach only counts while the
 * page is visible. Subclasses add fields by overriding buildLogParams or buildEventParams, and
 * both of these start from the base map.
 */
package com.bytedance.ep.m_home.common.feed

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.uikit.base.VisibilityListener
import org.json.JSONObject

abstract class BaseFeedViewHolder<ITEM : FeedItem>(itemView: View) : BaseItemViewHolder<ITEM>(itemView), VisibilityListener {

    /**
     * Set before super.bind and super.bindWithPayloads run, so binding code and log fields see the
     * new item; it stays null until the first bind.
     */
    var item: ITEM? = null
        private set

    /**
     * Looked up anew on every read; when it is null, every page-derived field below is also null.
     */
    open val pageHost: PageInfoProvider?
        get() = findDependency(PageInfoProvider::class.java)

    override fun onAttached() {
        super.onAttached()
        val host = pageHost
        // A cell attached inside a hidden page logs nothing here; it relies on a later
        // onVisibilityChanged call.
        if (host?.isPageVisible() == true) {
            reportVisibility(true)
        }
    }

    override fun onDetached() {
        super.onDetached()
        val host = pageHost
        if (host?.isPageVisible() == true) {
            reportVisibility(false)
        }
    }

    override fun bind(item: ITEM) {
        this.item = item
        super.bind(item)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        reportVisibility(visible)
    }

    /**
     * Only visible=true leads to an event, so detach and hide events log nothing unless a subclass
     * overrides this.
     */
    open fun reportVisibility(visible: Boolean) {
        if (visible) {
            reportEvent(true)
        }
    }

    open fun buildEventParams(isShow: Boolean): HashMap<String, Any?>? {
        return buildLogParams()
    }

    /**
     * A null parameter map skips logging; isShow=false logs a click, which the visibility path
     * never triggers.
     */
    open fun reportEvent(isShow: Boolean) {
        val params = buildEventParams(isShow) ?: return
        if (isShow) {
            HomeLogUtils.logCellShow(params = JSONObject(params))
        } else {
            HomeLogUtils.logCellClick(params = JSONObject(params))
        }
    }

    open fun buildLogParams(): HashMap<String, Any?> {
        return hashMapOf(
            "req_id" to requestId,
            "event_ext" to eventExt2,
            "event_page" to eventPageName,
            "source" to source,
            "source_tab" to sourceTab,
            "source_scene" to sourceScene,
            "source_position" to sourcePosition,
            "path_start_scene" to pathStartScene,
            "path_start_position" to pathStartPosition
        )
    }

    /**
     * Defaults to the page's source tab, so "source" and "source_tab" match unless this is
     * overridden.
     */
    open val source: String?
        get() = sourceTab

    open val pageName: String?
        get() = pageHost?.onGetPageName()

    open val requestId: String?
        get() = item?.getFeedCell()?.requestId

    open val eventExt2: String?
        get() = item?.getFeedCell()?.eventExt

    /**
     * isRecommendTab
     *
     * @return true if is recommend tab
     */
    fun isRecommendTab(): Boolean = pageName == "homepage_recommend"

    open val pageFragment: Fragment?
        get() = pageHost?.onGetPageFragment()

    open val eventPageName: String?
        get() = pageHost?.onGetEventPageName()

    open val sourceTab: String?
        get() = pageHost?.onGetSourceTab()

    open val sourceScene: String?
        get() = pageHost?.onGetSourceScene()

    open val sourcePosition: String?
        get() = pageHost?.onGetSourcePosition()

    open val pathStartScene: String?
        get() = pageHost?.onGetPathStartScene()

    open val pathStartPosition: String?
        get() = pageHost?.onGetPathStartPosition()

    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        this.item = item
        super.bindWithPayloads(item, payloads)
    }
}
