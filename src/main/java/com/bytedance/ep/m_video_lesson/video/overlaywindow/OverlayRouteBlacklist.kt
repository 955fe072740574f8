/*
 * Keeps a list of overlay tags and watches navigation for pages where a floating overlay must not
 * stay shown. On first access the object registers itself with Router as an interceptor. When a
 * route matches the blacklist while any tag is pending, it hides each tagged overlay and empties
 * the list.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.content.Context
import com.bytedance.ep.pip.OverlayManager
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.router.Router
import com.bytedance.router.RouteInfo
import com.bytedance.router.interceptor.RouteInterceptor

object OverlayRouteBlacklist : RouteInterceptor {

    /**
     * Tags are added by addTag and cleared after hiding, so each added tag is hidden at most once.
     */
    private val tags = ArrayList<String>()

    private val blacklistRoutes = listOf(
        "//detail/my_course_detail",
        "//classroom/live",
        "//classroom/playback",
        "//gallery",
        "//classroom/inspection"
    )

    /**
     * This runs on first access to the object, such as the first addTag call.
     */
    init {
        Router.addInterceptor(this)
    }

    private fun flushTags() {
        tags.forEach {
            OverlayManager.hide(it)
        }
        tags.clear()
    }

    fun addTag(tag: String) {
        tags.add(tag)
    }

    private fun isBlacklisted(routeInfo: RouteInfo?): Boolean {
        var routeUrl = routeInfo?.url

        // Flutter pages carry their real route in the intent extras
        if (routeUrl == "//flutter_page") {
            routeUrl = routeInfo?.intent?.getStringExtra("route")
        }

        // Matching is by substring, so "//gallery/photo" matches "//gallery", while a null url
        // never matches.
        blacklistRoutes.forEach {
            if (routeUrl?.contains(it) == true) {
                return true
            }
        }

        return false
    }

    override fun shouldIntercept(routeInfo: RouteInfo?): Boolean {
        // With no pending tags, no route is checked.
        if (tags.isEmpty()) return false

        if (isBlacklisted(routeInfo)) {
            AppLogger.debug("OverLayerRouterBlacklist", "进入小窗展示黑名单 ${routeInfo?.url}")
            flushTags()
            return true
        }

        return false
    }

    override fun onIntercept(context: Context?, routeInfo: RouteInfo?): Boolean {
        return false
    }
}
