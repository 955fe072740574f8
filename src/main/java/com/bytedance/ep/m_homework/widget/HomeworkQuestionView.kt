/*
 * Shows one paper question by inflating its own layout; setQuestion hides the whole view for a
 * null question, otherwise fills the title view and then the LaTeX view. Both the title type and
 * the LaTeX content come from StudentPaperManager. Image, video and audio taps inside the rendered
 * text open previews through HomeworkUtils or the router. Every method except the init block and
 * getContainerView first calls PatchProxy.proxy and skips its body when the result isSupported.
 */
package com.bytedance.ep.m_homework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.m_homework.HomeworkResources.IdRes
import com.bytedance.ep.m_homework.HomeworkResources.LayoutRes
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.service_common.VideoScene
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router
import com.edu.ev.latex.android.LaTeXtView
import com.edu.ev.latex.android.SnapshotImageSizeStrategy
import com.edu.ev.latex.android.formula.ImageTapListener
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.audio.AudioTapListener
import com.edu.ev.latex.android.span.video.VideoClickListener
import com.edu.ev.latex.android.span.video.VideoData

class HomeworkQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Takes the view explicitly from the tap lambda in renderLatex. s is the source string the
         * listener reports, and it goes unchanged to HomeworkUtils.previewImage together with the
         * view's context.
         */
        private fun onImageTap(view: HomeworkQuestionView, span: CustomImageSpan, s: String) {
            if (PatchProxy.proxy(arrayOf(view, span, s), null, changeQuickRedirect, true, 13823).isSupported) {
                return
            }
            HomeworkUtils.previewImage(view.context, s)
        }
    }

    /**
     * The layout is inflated directly into this vertical LinearLayout, so findViewById on this
     * view reaches detail_title_view and latex_view.
     */
    init {
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, LayoutRes.homework_question_view, this)
    }

    /**
     * Returns the view itself, not an inner child.
     */
    fun getContainerView(): View {
        return this
    }

    fun setHomeworkQuestionTitle(title: String) {
        if (PatchProxy.proxy(arrayOf(title), this, changeQuickRedirect, false, 13820).isSupported) {
            return
        }
        findViewById<HomeworkDetailTitleView>(IdRes.detail_title_view).setQuestionTitle(title)
    }

    private fun bindTitleView(question: Question, questionIndex: Int) {
        if (PatchProxy.proxy(arrayOf(question, questionIndex), this, changeQuickRedirect, false, 13821).isSupported) {
            return
        }
        // Type 1 when the question has a correction result or the paper status is 5 or 3,
        // otherwise type 2; for example, no correction result and status 4 gives type 2.
        val titleType =
                if (StudentPaperManager.hasCorrectionResult(question)) {
                    1
                } else {
                    val status = StudentPaperManager.getStudentPaperStatus()
                    if (status == 5) {
                        1
                    } else {
                        val status2 = StudentPaperManager.getStudentPaperStatus()
                        if (status2 == 3) 1 else 2
                    }
                }
        findViewById<HomeworkDetailTitleView>(IdRes.detail_title_view).updateTitle(titleType, question, questionIndex)
    }

    private fun renderLatex(question: Question, questionId: Long?) {
        if (PatchProxy.proxy(arrayOf(question, questionId), this, changeQuickRedirect, false, 13822).isSupported) {
            return
        }
        val answerContent = StudentPaperManager.getAnswerContent(question)
        // The snapshot strategy, video tapping and all three tap listeners are set before the
        // text. Each call replaces the listeners left by an earlier call.
        findViewById<LaTeXtView>(IdRes.latex_view).snapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_HIGHER
        findViewById<LaTeXtView>(IdRes.latex_view).enabledVideoTap = true
        findViewById<LaTeXtView>(IdRes.latex_view).imageTapListener = ImageTapListener { span, source -> onImageTap(this, span, source) }
        findViewById<LaTeXtView>(IdRes.latex_view).videoTapListener = (object : VideoClickListener {

            override fun onClick(videoData: VideoData) {
                // Inside this anonymous listener, this is the listener object, while
                // changeQuickRedirect resolves to the companion field and context to the outer
                // view's context.
                if (PatchProxy.proxy(arrayOf(videoData), this, changeQuickRedirect, false, 13818).isSupported) {
                    return
                }
                // A null questionId becomes "0" as the id string of the video model.
                HomeworkUtils.previewVideo(context, HomeworkUtils.toVideoModelFromData(videoData, VideoScene.PaperQuestion, (questionId ?: 0L).toString()))
            }
        })
        findViewById<LaTeXtView>(IdRes.latex_view).audioTapListener = (object : AudioTapListener {

            override fun onAudioClick(playUrl: String?, audioName: String?) {
                if (PatchProxy.proxy(arrayOf(playUrl, audioName), this, changeQuickRedirect, false, 13819).isSupported) {
                    return
                }
                // The name and URL reach the audio preview route exactly as the span reports them,
                // nulls included.
                Router.buildRoute(context, "//audio_preview")
                        .withParam("audio_preview_title", audioName)
                        .withParam("audio_preview_url", playUrl)
                        .open()
            }
        })
        findViewById<LaTeXtView>(IdRes.latex_view).setLaTeXText(answerContent)
    }

    fun setQuestion(questionId: Long?, question: Question?, questionIndex: Int) {
        if (PatchProxy.proxy(arrayOf(questionId, question, questionIndex), this, changeQuickRedirect, false, 13824).isSupported) {
            return
        }
        // A null question sets the view GONE and skips both binds; this method never sets it
        // visible again.
        if (question == null) {
            visibility = View.GONE
            return
        }
        // questionIndex feeds only the title, and questionId only the video taps.
        bindTitleView(question, questionIndex)
        renderLatex(question, questionId)
    }
}
