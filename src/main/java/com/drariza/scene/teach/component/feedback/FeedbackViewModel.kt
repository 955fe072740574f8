/*
 * Loads the selectable feedback problem types from FeedbackService, tracks which ones the user has
 * ticked, and submits them with a description. Results reach the UI through LiveData: options
 * after fetchProblemTypes, selectedPosition after each toggle, and submitResult after
 * submitProblem. Both requests are skipped silently when the classroom or its FeedbackService is
 * missing.
 */
package com.drariza.scene.teach.component.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drariza.scene.teach.log.TeachLog
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.feedback.service.FeedbackService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class FeedbackViewModel(
    private val classroom: ClassroomConfig?
) : ViewModel() {

    val options = MutableLiveData<List<FeedbackOption>>()
    val selectedPosition = MutableLiveData<Int>()
    val submitResult = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests so their callbacks stop writing to LiveData once the ViewModel
        // is gone.
        disposables.clear()
    }

    fun fetchProblemTypes() {
        (classroom?.component?.getServices()?.get(FeedbackService::class.java) as? FeedbackService)?.apply {
            val disposable = getProblemList()
                ?.doOnSuccess { data ->
                    options.setValue(
                        data.problem_type_list.mapNotNull {
                            // Only types marked enable_selected become options; the rest are
                            // dropped.
                            if (it.enable_selected) {
                                FeedbackOption(
                                    it.type_id,
                                    it.type_name
                                )
                            } else null
                        })
                }?.doOnError(ProblemListErrorConsumer)
                ?.subscribe({}, {})
            disposable?.let { disposables.add(it) }
        }
    }
    fun submitProblem(description: String) {
        // Options without an id are left out of the submitted list.
        val selected = options.value?.filter { it.isSelected }?.mapNotNull { it.id }
            ?: emptyList()
        // Nothing is sent when both the text and the selection are empty; for example, blank text
        // with option id 3 ticked still submits [3].
        if (description.isEmpty() && selected.isEmpty()) {
            return
        }
        (classroom?.component?.getServices()?.get(FeedbackService::class.java) as? FeedbackService)?.apply {
            val disposable = submitFeedback(
                problemList = selected,
                problemDesc = description
            )?.doOnSuccess {
                submitResult.setValue(true)
            }?.doOnError {
                TeachLog.e("submitProblemV2 error", it)
                submitResult.setValue(false)
            }?.subscribe({}, {})
            disposable?.let { disposables.add(it) }
        }

    }

    fun setOptionSelected(position: Int, isSelected: Boolean) {
        // Out-of-range positions are ignored; the option is changed in place, and selectedPosition
        // signals which row to rebind.
        options.value?.getOrNull(position)?.apply {
            this.isSelected = isSelected
            selectedPosition.setValue(position)
        }
    }

    private object ProblemListErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            TeachLog.e("getProblemList error", t)
        }
    }
}
