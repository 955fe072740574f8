/*
 * Shows a quiz question drawn by a KeynoteImageView, with a loading indicator and a content layout
 * that the image callbacks switch on and off. bindQuestion stores the quiz data and URLs, asks the
 * image view to show them and turns loading on. The listener then turns loading off, revealing the
 * content layout on error and hiding it on progress. The retry button resets the image view and
 * repeats the load from the stored data, so bindQuestion must run first for a retry to load
 * anything.
 */
package com.bytedance.ep.m_classroom.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.courseware.api.provider.keynote.BriefQuizInfo
import com.edu.classroom.courseware.api.provider.keynote.KeynoteImageView
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import java.lang.ref.WeakReference

internal class KeynoteQuestionView(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var keynoteImageView: KeynoteImageView? = null
    private var loadingView: ClassroomLoadingView? = null
    private var contentLayout: RelativeLayout? = null

    private var loadPending = false
    /**
     * Kept from the last bindQuestion so reloadQuestion can repeat the same request; null until a
     * question is bound.
     */
    private var questionInfo: QuizQuestionInfo.ContentUrlInfo? = null
    private var keynoteData: BriefQuizInfo? = null

    init {
        initView(context)
    }

    private fun hideContentLayout() {
        contentLayout?.visibility = View.INVISIBLE
    }

    /**
     * Used on error: the loading view is made invisible outright, not just stopped, and the
     * content layout appears.
     */
    private fun showContentLayout() {
        loadingView?.visibility = View.INVISIBLE
        contentLayout?.visibility = View.VISIBLE
    }

    /**
     * If no question was ever bound, only the reset happens and loading stays off.
     */
    private fun reloadQuestion() {
        keynoteImageView?.reset()
        questionInfo?.let {
            setLoadingState(true)
            keynoteImageView?.showKeynote(keynoteData, it.pdfUrls, it.imgUrls)
        }
    }

    fun stopRendering() {
        keynoteImageView?.reset()
    }

    fun startRendering() {
        keynoteImageView?.release()
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_keynote_question, this)

        keynoteImageView = findViewById(R.id.keynote_image_view)
        loadingView = findViewById(R.id.loading_view)
        contentLayout = findViewById(R.id.content_layout)

        findViewById<TextView>(R.id.retry_button).setOnClickListener { reloadQuestion() }

        // The listener goes through a weak wrapper, so the image view's hold on it does not keep
        // this view reachable.
        keynoteImageView?.setKeynoteImageListener(WeakKeynoteListener(this))
        // Starting state: image invisible, content layout gone and loading stopped, until a bind
        // or a callback changes them.
        keynoteImageView?.visibility = View.INVISIBLE
        contentLayout?.visibility = View.GONE
        setLoadingState(false)
    }

    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            loadingView?.showLoading()
        } else {
            loadingView?.hideLoading()
        }
    }

    fun bindQuestion(data: BriefQuizInfo?, contentUrlInfo: QuizQuestionInfo.ContentUrlInfo?) {
        loadPending = false
        questionInfo = contentUrlInfo
        keynoteData = data
        // A null contentUrlInfo passes null for both URL lists.
        keynoteImageView?.showKeynote(data, contentUrlInfo?.pdfUrls, contentUrlInfo?.imgUrls)
        setLoadingState(true)
    }

    private class WeakKeynoteListener(keynoteQuestionView: KeynoteQuestionView):
        KeynoteImageView.KeynoteImageListener {

        /**
         * Once the view is collected, get() returns null and every callback below does nothing.
         */
        private val viewRef = WeakReference<KeynoteQuestionView>(keynoteQuestionView)

        override fun onError(code: Int, throwable: Throwable?) {
            val view = viewRef.get()
            view?.setLoadingState(false)
            view?.showContentLayout()
            EnsureManager.ensureNotReachHere(throwable)
        }

        /**
         * Any progress report stops loading and makes the content layout invisible again, even if
         * an earlier error had shown it.
         */
        override fun onProgress(progress: Long, total: Long) {
            val view = viewRef.get()
            view?.setLoadingState(false)
            view?.hideContentLayout()
        }

    }
}
