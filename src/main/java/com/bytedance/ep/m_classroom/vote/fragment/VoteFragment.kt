/*
 * Drives a classroom vote clicker from the vote status a view model publishes, with subclasses
 * supplying the view model, scene, event names and submit hooks. onCreateView builds the view
 * model before inflating, and onViewCreated binds the clicker and starts observing status. Each
 * state is routed to a handler that fills the clicker view and sends a stage to the clicker
 * controller. A submit goes through voteManager.submitVote, and both outcomes report to the
 * subclass, show the submit state and log a result event. currentVoteId is shared state: the
 * start, end and submitted handlers set it, a hide clears it, and VoteLogger receives it.
 */
package com.bytedance.ep.m_classroom.vote.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.vote.clicker.VoteClickerView
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteViewModelBase
import com.bytedance.ep.m_classroom.widget.clicker.ClickerController
import com.bytedance.ep.m_classroom.widget.clicker.ClickerListener
import com.bytedance.ep.m_classroom.widget.clicker.ClickerStage
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.LogHelper
import com.edu.classroom.vote.ClosedState
import com.edu.classroom.vote.EndState
import com.edu.classroom.vote.HideState
import com.edu.classroom.vote.IdleState
import com.edu.classroom.vote.StartState
import com.edu.classroom.vote.SubmittedState
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.api.VoteLogger
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.SubmitVoteResponse
import javax.inject.Inject
import javax.inject.Named

/**
 * The ClickerListener callbacks only toggle clicker visibility: onInit hides it, and onBegin,
 * onEnd and onJudge show it.
 */
abstract class VoteFragment : Fragment(), ClickerListener {

    /**
     * Passed to submitVote and written into submit logs, so it must be injected before a vote can
     * be submitted.
     */
    @Inject
    @Named
    lateinit var roomId: String
    /**
     * Assigned in onCreateView, so any access before the view is created throws.
     */
    lateinit var viewModel: VoteViewModelBase
    /**
     * An empty string means no current vote. A hide clears it back to empty.
     */
    var currentVoteId = ""

    /**
     * False when the fragment has no view, because the clicker lookup then yields null.
     */
    val hasParticipated: Boolean
        get() = view_vote?.visibility == View.VISIBLE

    /**
     * Assigned in initVote before status observation starts, so every state handler finds it set.
     */
    private lateinit var clickerHolder: ClickerController

    // Vote clicker inside the inflated layout; null while the fragment has no view
    private val view_vote: VoteClickerView?
        get() = view?.findViewById(ClassroomResources.Id.view_vote)

    abstract fun createViewModel(): VoteViewModelBase
    abstract fun onSubmitResponse(response: SubmitVoteResponse?)
    abstract fun onSubmit()
    abstract fun getScene(): InteractiveScene

    abstract fun getPageShowEventName(): String

    abstract fun getSubmitResultEventName(): String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called on each view creation, so a recreated view gets whatever view model the subclass
        // returns then.
        viewModel = createViewModel()
        return inflater.inflate(ClassroomResources.Layout2.vote_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVote()
    }

    private fun initVote() {
        // The layout must contain the vote clicker, or this assertion throws.
        clickerHolder = view_vote!!.bindClickerListener(this)
        // Observation is tied to the view lifecycle, so states reach the handlers only while the
        // view exists.
        viewModel.status.observe(viewLifecycleOwner, Observer { voteState ->
            LogHelper.d("[Vote]", "Observe voteState changed: $voteState")
            onRecordVoteState(voteState)
        })
    }

    private fun onRecordVoteState(voteState: VoteState) {
        // IdleState reuses the close path, which sends Began, while ClosedState and HideState both
        // hide the clicker.
        when (voteState) {
            is StartState -> handleVoteBegin(voteState)
            is EndState -> handleVoteEnd(voteState)
            is SubmittedState -> handleVoteSubmitted(voteState)
            is IdleState -> handleVoteClose()
            is ClosedState -> handleVoteHide()
            is HideState -> handleVoteHide()
        }
    }

    private fun handleVoteBegin(startState: StartState) {
        // A blank or null voteId, or an optionCount of null or 0, makes this return with nothing
        // changed, including currentVoteId.
        if (startState.voteId.isNullOrBlank() || (startState.optionCount
                ?: 0) <= 0
        ) {
            return
        }
        // Set before handleVoteClose, so its hideVote log carries the new vote's id.
        this.currentVoteId = startState.voteId ?: ""
        handleVoteClose()
        // Only non-null values overwrite, so a null field keeps the clicker's previous setting.
        startState.optionCount?.also { optionCount ->
            view_vote!!.voteOptionCount = optionCount
        }
        startState.rightOption?.also { rightOption ->
            view_vote!!.voteRightOptions = rightOption
        }

        // The selection is read when submit is pressed, and the voteId assertion holds because the
        // guard above rejected blank ids. The result callbacks use ?. because the view may be gone
        // when they run.
        view_vote!!.onSubmit = {
            LogHelper.d(
                "[Vote]",
                "Submit vote, roomId => $roomId, vote_id => ${startState.voteId}, selection => ${view_vote!!.voteSelection.sorted().joinToString(
                    separator = ", "
                )}, scene => ${getScene()}"
            )
            onSubmit()
            viewModel.voteManager.submitVote(
                roomId,
                startState.voteId!!,
                view_vote!!.voteSelection,
                getScene(),
                onSubmitSuccess = { response ->
                    onSubmitResponse(response)
                    view_vote?.showSubmitState()
                    logVoteSubmitResult(true)
                    LogHelper.d("[Vote]", "Submit vote response, response => $response")
                },
                onSubmitFailed = { error ->
                    ToastUtils.showToastResourceDefault(
                        context,
                        ClassroomResources.StringRes.vote_submit_failed
                    )
                    onSubmitResponse(null)
                    view_vote?.showSubmitState()
                    logVoteSubmitResult(false)
                    LogHelper.d("[Vote]", "Submit vote error, error => $error")
                })
        }
        // Initialized leads to onBegin, which shows the clicker for the new vote.
        clickerHolder.sendEvent(ClickerStage.Initialized)
        // The page-show event is flushed before VoteLogger records the show.
        logVotePageShow()
        VoteLogger.showVote(this.currentVoteId)
    }

    private fun handleVoteEnd(endState: EndState) {
        // An EndState without a voteId sets currentVoteId to an empty string.
        this.currentVoteId = endState.voteId ?: ""
        endState.rightOption?.also { rightOption ->
            view_vote!!.voteRightOptions = rightOption
        }
        // A null or empty selection leaves the current selection in place, and reset() runs only
        // when a selection was applied.
        endState.selectOptions?.takeIf { it.isNotEmpty() }?.also { selectOptions ->
            view_vote!!.voteSelection = selectOptions
            view_vote!!.reset()
        }

        clickerHolder.sendEvent(ClickerStage.Judged)
    }

    private fun handleVoteSubmitted(voteState: SubmittedState) {
        this.currentVoteId = voteState.voteId ?: ""
        voteState.optionCount?.also { optionCount ->
            view_vote!!.voteOptionCount = optionCount
        }
        voteState.rightOption?.also { rightOption ->
            view_vote!!.voteRightOptions = rightOption
        }
        // Unlike the end handler, an empty selection list is still applied here.
        voteState.selectOptions?.also { selectOptions ->
            view_vote!!.voteSelection = selectOptions
        }

        clickerHolder.sendEvent(ClickerStage.Ended)
    }

    /**
     * Serves both the Idle state and the start of a new vote. It sends Began and logs a hide for
     * currentVoteId.
     */
    private fun handleVoteClose() {
        clickerHolder.sendEvent(ClickerStage.Began)
        VoteLogger.hideVote(this.currentVoteId)
    }

    private fun handleVoteHide() {
        // Hides the view directly without sending a clicker stage.
        view_vote?.hideClicker()
        this.currentVoteId = ""
    }

    override fun onInit(holder: ClickerController) {
        view_vote?.hideClicker()
    }

    override fun onBegin(holder: ClickerController) {
        view_vote?.showClicker()
    }

    override fun onEnd(holder: ClickerController) {
        view_vote?.showClicker()
    }

    override fun onJudge(holder: ClickerController) {
        view_vote?.showClicker()
    }

    private fun logVotePageShow() {
        LogHelper.d("[Vote]", "logVotePageShow: eventName => ${getPageShowEventName()}")
        // Adds is_visible "1" plus the shared common params.
        LogEvent.EventBuilder.obtain(getPageShowEventName())
            .addString("is_visible", "1").addAll(getCommonParams()).flush()
    }

    private fun logVoteSubmitResult(result: Boolean) {
        LogHelper.d(
            "[Vote]",
            "logVoteSubmitResult: eventName => ${getSubmitResultEventName()}, result => ${if (result) 1 else 0}"
        )
        // The result is recorded as "1" for success and "0" for failure.
        LogEvent.EventBuilder.obtain(getSubmitResultEventName())
            .addString("result", if (result) "1" else "0")
            .addAll(getCommonParams()).flush()
    }

    private fun getCommonParams(): Map<String, Any?> {
        // The provider is looked up with this fragment as the search context.
        return ComponentFinder.find(CommonParamsProvider::class.java, this)
            .getCommonParams()
    }

}
