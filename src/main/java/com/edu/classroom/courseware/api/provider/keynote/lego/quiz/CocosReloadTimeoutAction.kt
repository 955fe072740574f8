package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.courseware.api.provider.CoursewareLogger

internal class CocosReloadTimeoutAction(
    private val webView: CocosQuizWebView,
    private val index: Int
) : () -> Unit {

    /**
     * Fires the reload-timeout callback only if the view still has a timeout pending at the time
     * the action runs.
     */
    override fun invoke() {
        if (webView.isTimeoutPending()) {
            webView.quizListener?.onReloadTimeout(index)
            CoursewareLogger.i("${webView.TAG} tryReload timeout index:$index")
        }
    }
}
