/*
 * Hosts Lego quiz pages, and takes its quiz mode from the attached controller, or UNKNOWN when
 * none is attached. When the data URL changes, the view rebuilds the controller if
 * LegoParamsManager's version no longer matches the version implied by the controller's class. It
 * then loads the built URL at page 0. Requests are answered in order by the courseware web cache
 * for the data URL itself, then by the Gecko cache for the controller's config type, then by the
 * parent interceptor.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.gecko.GeckoWebCache
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoPageListener
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CoursewareWebCache
import edu.drariza.page.InteractiveVersion

class LegoQuizWebView(context: Context, attrs: AttributeSet? = null) : QuizWebView(context, attrs), LegoPageListener {

    override val TAG: String = "LegoQuizWebView"

    override val quizMode: LegoQuizMode
        get() = legoWebController?.quizMode ?: LegoQuizMode.UNKNOWN

    /**
     * Despite the name this only looks up a response. Null or empty URLs, and URLs that do not
     * match the current data URL, return null, so only the data URL request reaches
     * CoursewareWebCache.
     */
    private fun updateDataUrl(url: String?): WebResourceResponse? {
        if (url.isNullOrEmpty()) {
            return null
        }
        if (!isDataUrlEqual(url)) {
            return null
        }
        return CoursewareWebCache.interceptRequest(url)
    }

    override fun onDataUrlChanged(dataUrl: String) {
        try {
            CoursewareLogger.i("$TAG changeDataUrl dataUrl:$dataUrl")
            // LegoV2Controller extends LegoQuizWebController and so maps to the Lego version,
            // while a null controller maps to Unknown. For example, an attached LegoV1Controller
            // gives Default, so if LegoParamsManager reports Lego a new controller is created.
            val interactiveVersion = when (legoWebController) {
                is LegoQuizWebController -> InteractiveVersion.InteractiveVersionLego
                is LegoV1Controller -> InteractiveVersion.InteractiveVersionDefault
                else -> InteractiveVersion.InteractiveVersionUnknown
            }
            legoWebController?.release()
            if (LegoParamsManager.version != interactiveVersion) {
                val controller = legoWebController
                if (controller != null) {
                    controller.release()
                    controller.onAttach(this)
                }
                // The new controller is LEGO_V2 when LegoParamsManager.isLego() is true and
                // LEGO_V1 otherwise.
                createQuizController(if (LegoParamsManager.isLego()) LegoQuizMode.LEGO_V2 else LegoQuizMode.LEGO_V1)
            }
            resetIndices()
            // Page 0 in the URL matches the swipeToIndex(0) that follows.
            loadUrl(LegoParamsManager.buildUrl(dataUrl, 0, true))
            this.dataUrl = dataUrl
            swipeToIndex(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        var response = updateDataUrl(url)
        if (response == null) {
            // With no controller the Gecko lookup is skipped and the parent decides.
            val controller = legoWebController ?: return super.interceptRequest(view, url)
            response = GeckoWebCache.shouldIntercept(controller.geckoCacheConfigType, WebOfflineScene.Quiz, view, url)
            // Captured before the fallback reassigns response, so a parent-supplied response is
            // not counted as a Gecko hit. hitGecko is never reset here.
            val fromGecko = response != null
            if (response == null) {
                response = super.interceptRequest(view, url)
            }
            // hitGecko is set only when the Gecko cache supplied the response.
            if (fromGecko) {
                hitGecko = 1
            }
        }
        return response
    }
}
