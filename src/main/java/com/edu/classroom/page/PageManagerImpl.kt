/*
 * Publishes the classroom's current page data, fed by the FSM field "page". On each non-null
 * update it records whether the field status is QuizOn and pushes the data into a BehaviorSubject.
 * A new subscriber gets the latest page at once and then every later one.
 */
package com.edu.classroom.page

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.page.api.PageDataProvider
import edu.drariza.common.FsmField
import edu.drariza.page.PageData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

@ClassroomScope
class PageManagerImpl @Inject constructor(
    fsmManager: MultiFieldSubscriber
) : PageDataProvider {
    private val tag = "PageManagerImpl"
    private var quizOn = false

    private val pageDataPublisher: BehaviorSubject<PageData> by lazy {
        BehaviorSubject.create<PageData>()
    }

    /**
     * hide() exposes only the Observable side, so callers cannot push page data themselves.
     */
    override fun getPageData(): Observable<PageData> = pageDataPublisher.hide()

    init {
        fsmManager.observeSingle<CommonFieldData<PageData>>(tag, "page") {
            // A null update is skipped, and the last published page stays current.
            if (it != null) {
                quizOn = it.status == FsmField.FieldStatus.QuizOn
                val data = it.data
                pageDataPublisher.onNext(data)
            }
        }
    }

    override fun refresh() {

    }
}
