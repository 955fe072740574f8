/*
 * Caches lego WebViews so that a page can reuse a preloaded one instead of creating it on demand.
 * preload, called from LegoParamsManager when interactive info changes, creates at most one
 * keynote view and one quiz view when settings allow. It tracks them in views, then pushes the new
 * data URL to every live tracked view. getKeynoteView hands out the cached keynote view once and
 * otherwise creates a new one. destroyViews drops the tracking list and destroys only the views
 * still held here.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView

object LegoWebViewManager {
    /**
     * Every view created here, including views already handed out. updateUrl walks this list, and
     * only destroyViews clears it.
     */
    private val views = mutableListOf<BaseLegoWebView>()
    private var keynoteView: KeynoteWebView? = null
    private var quizView: LegoQuizWebView? = null

    private var lastIsNewVersion: Boolean? = null

    @Synchronized
    fun destroyViews() {
        views.clear()
        quizView?.destroy()
        keynoteView?.destroy()
        quizView = null
        keynoteView = null
    }


    /**
     * Handing out the cached view clears keynoteView, so the next call, or the next preload,
     * creates a fresh view instead of sharing this one.
     */
    fun getKeynoteView(context: Context, initialDataUrl: String): KeynoteWebView {
        return if (keynoteView != null && keynoteView?.isDestroyed == false) {
            keynoteView!!.apply {
                keynoteView = null
                CoursewareLogger.debug("LegoWebViewManager getKeynoteView cache isNewVersion:${LegoParamsManager.isLego()} url:${url}")
            }
        } else {
            WebViewFactory.getOrCreateLegoWebView(context, initialDataUrl, null).apply {
                // This url is built only for the log line; the view itself was created from
                // initialDataUrl.
                val url = LegoParamsManager.buildUrl(initialDataUrl, 0)
                CoursewareLogger.debug("LegoWebViewManager getKeynoteView new isNewVersion:${LegoParamsManager.isLego()} url:${url}")
                LegoWebViewManager.views.add(this)
            }
        }
    }

    fun updateUrl(context: Context, templateUrl: String?, initialDataUrl: String) {
        if (!templateUrl.isNullOrEmpty()) {
            LegoParamsManager.updateTemplateUrl(templateUrl)
        }
        CoursewareLogger.debug("LegoWebViewManager updateUrl initialDataUrl:$initialDataUrl")
        // Views already on the new data URL, and destroyed views, are skipped, so only stale live
        // views reload.
        views.forEach { view ->
            val url = view.dataUrl
            if (initialDataUrl != url && !view.isDestroyed) {
                view.onDataUrlChanged(initialDataUrl)
            }
        }
    }

    @Synchronized
    fun preload(context: Context, dataUrl: String?, templateUrl: String?) {
        // With no data URL there is nothing to preload, and the template URL is not stored either.
        if (dataUrl.isNullOrEmpty()) return
        if (!templateUrl.isNullOrEmpty()) {
            LegoParamsManager.updateTemplateUrl(templateUrl)
        }

        val isNewVersion = LegoParamsManager.isLego()
        CoursewareLogger.debug("lego webview preload")
        // A view is created only when none is cached and settings enable keynote preload. A cached
        // view is otherwise reused as it is.
        if (keynoteView == null && CoreSettingsManager.getClassroomCoreSettings()
                .webViewSettings().enableKeynotePreload()
        ) {
            keynoteView = WebViewFactory.getOrCreateLegoWebView(
                context,
                dataUrl,
                templateUrl
            )
                    .also {
                        CoursewareLogger.debug("LegoWebViewManager preload keynote isNewVersion:$isNewVersion url:${it.url}")
                        views.add(it)
                    }
        }
        // The quiz view needs the quiz feature and quiz preload both enabled, and no quiz view
        // already cached.
        if (ClassroomConfig2.instance.businessConfig.quizConfig
                .enabled && CoreSettingsManager.getClassroomCoreSettings().webViewSettings().enableQuizPreload() && quizView == null
        ) {
            quizView = WebViewFactory.getOrCreateLegoQuizWebView(
                context,
                dataUrl,
                templateUrl
            )
                .also {
                    CoursewareLogger.info("LegoWebViewManager preload quiz isNewVersion:$isNewVersion url:${it.url}")
                    views.add(it)
                }
        }

        // A cached keynote view whose data URL differs from the new one is reported with true, and
        // a matching one with false.
        keynoteView?.let {
            if (dataUrl != it.dataUrl) {
                WebViewFactory.reportPreloadUsage("Lego", true, dataUrl)
            } else {
                WebViewFactory.reportPreloadUsage("Lego", false, dataUrl)
            }
        }
        // This runs even when no view was created, so every live tracked view, handed out or not,
        // moves to the new data URL.
        updateUrl(context, templateUrl, dataUrl)
        lastIsNewVersion = isNewVersion
    }
}
