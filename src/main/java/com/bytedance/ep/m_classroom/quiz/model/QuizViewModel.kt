/*
 * Exposes the quiz API's quiz data, question-page id and status as LiveData that skips repeated
 * values, and tracks the current page type from the page data stream. Construction closes the quiz
 * manager and starts observing page data. Clearing reverses this by starting the manager again and
 * refreshing the page provider. Answer submission is passed straight through to the quiz API.
 */
package com.bytedance.ep.m_classroom.quiz.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeWith
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class QuizViewModel @Inject constructor(
    private val manager: QuizApi,
    private val pageManager: PageDataProvider
)
    : BaseViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kotlin runs this block before the property initializers declared below it, so moving
     * declarations changes what exists when the page subscription is made.
     */
    init {
        manager.close()
        observePageType()
    }

    val quizInfo: LiveData<QuizInfo> = Transformations.distinctUntilChanged(manager.quizDataLiveData)
    val questionPageId: LiveData<String> = Transformations.distinctUntilChanged(manager.quizIdLiveData)
    val quizStatus: LiveData<QuizStatus> = Transformations.distinctUntilChanged(manager.statusLiveData)
    val pageType = MutableLiveData<PageType>()

    public override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8756).isSupported) {
            return
        }
        super.onCleared()
        manager.start()
        pageManager.refresh()
    }

    private fun observePageType() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8757).isSupported) {
            return
        }
        // Page data errors switch to an empty stream, which ends the subscription without an error
        // callback, and the subscription is registered in the view model's disposables.
        pageManager.getPageData().applySchedulers().onErrorResumeNext(Observable.empty()).subscribeWith(
            disposables
        ) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 8755).isSupported) {
                return@subscribeWith
            }
            // Writing only on a change keeps observers from getting the same page type twice in a
            // row.
            if (it.page_type != pageType.value) {
                pageType.value = it.page_type
            }
        }
    }

    fun submitAnswer(
        quizAnswer: UserQuizAnswer,
        intercept: Boolean
    ): Single<SubmitQuizResponse> {
        val result = PatchProxy.proxy(
            arrayOf(quizAnswer, (if (intercept) 1 else 0).toByte()),
            this,
            changeQuickRedirect,
            false,
            8758
        )
        if (result.isSupported) {
            return result.result as Single<SubmitQuizResponse>
        }
        // The intercept flag is inverted before reaching submit's third argument, and the second
        // argument is always null.
        return manager.submit(quizAnswer, null, !intercept)
    }
}
