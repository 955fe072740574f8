package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.courseware.api.provider.CoursewareLogger

internal class LegoReloadTimeoutAction(
    private val webView: LegoQuizWebView,
    private val index: Int
) : () -> Unit {

    /**
     * Same rule as the Cocos action: the timeout is reported only when the timeout is still pending
     * on the view.
     */
    override fun invoke() {
        if (webView.isTimeoutPending()) {
            webView.quizListener?.onReloadTimeout(index)
            CoursewareLogger.i("${webView.TAG} tryReload timeout index:$index")
        }
    }
}
