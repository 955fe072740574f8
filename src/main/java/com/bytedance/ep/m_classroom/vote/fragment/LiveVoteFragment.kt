/*
 * Runs the live-classroom vote screen on top of VoteFragment and adds a group ranking panel and
 * feedback after a submit. initGroupRankLiveData runs from onViewCreated and watches the view
 * model's status, enabled and statistic values. Those observers queue MSG_SHOW_GROUP_RANK on the
 * handler, and handleMsg checks canShowGroupRankPanel again before it shows the panel.
 * isHistoryCommit tells a submitted state restored from history apart from a submit made on this
 * page, and the two get different show delays. onSubmit, onSubmitResponse and onEnd post true and
 * false pairs to StimulateManager.resetEvent around each submit.
 */
package com.bytedance.ep.m_classroom.vote.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.group.vote.GroupVoteRankPanel
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.vote.clicker.VoteClickerView
import com.bytedance.ep.m_classroom.vote.di.LiveVoteFragmentInjector
import com.bytedance.ep.m_classroom.vote.viewmodel.VoteStatisticViewModel
import com.bytedance.ep.m_classroom.widget.clicker.ClickerController
import com.edu.classroom.vote.EndState
import com.edu.classroom.vote.IdleState
import com.edu.classroom.vote.SubmittedState
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.SubmitVoteResponse
import javax.inject.Inject

class LiveVoteFragment : VoteFragment(), WeakHandler.IHandler {

    /**
     * Set true in onSubmit and false once onSubmitResponse runs, so onEnd can tell a submit is
     * still pending and skip its own empty submit.
     */
    private var isSubmitting = false

    companion object {
        /**
         * The what code that the observers, onDestroyView and handleMsg use to queue, cancel and
         * match the show-ranking message.
         */
        private const val MSG_SHOW_GROUP_RANK = 0x9905
    }

    @Inject
    lateinit var viewModelFactoryLive: ViewModelFactory<VoteStatisticViewModel>

    private val scene: InteractiveScene = InteractiveScene.InteractiveSceneLive

    override fun getScene(): InteractiveScene = scene

    // 本页面内提交之前，提交状态来自历史记录
    private var isHistoryCommit: Boolean = true

    /**
     * Messages sent here are delivered to this fragment's handleMsg.
     */
    private val handler = WeakHandler(this)

    override fun onDestroyView() {
        super.onDestroyView()
        // A delayed show still queued is cancelled, so it does not run after the view is gone.
        handler.removeMessages(MSG_SHOW_GROUP_RANK)
    }

    override fun createViewModel(): VoteStatisticViewModel {
        // The view model is scoped to this fragment and built by the injected factory, so
        // injection in onAttach must come first.
        return ViewModelProvider(this, viewModelFactoryLive).get(VoteStatisticViewModel::class.java)
    }

    override fun onSubmit() {
        // The flag is raised before resetEvent gets (this, true), and isHistoryCommit is cleared
        // so the next SubmittedState reads the selection from the clicker view.
        isSubmitting = true
        StimulateManager.resetEvent.setValue(this to true)
        isHistoryCommit = false
    }

    private fun initGroupRankLiveData() {
        if (viewModel is VoteStatisticViewModel) {
            (viewModel as VoteStatisticViewModel).status.observe(viewLifecycleOwner) {
                // A new idle round cancels any pending show and empties the panel's rank list.
                if (it is IdleState) {
                    handler.removeMessages(MSG_SHOW_GROUP_RANK)
                    requireView().findViewById<GroupVoteRankPanel>(R.id.panelGroupRank).let { panel ->
                        panel.reset()
                        panel.updateRankList(emptyList())
                    }
                } else if (it is SubmittedState) {
                    // 有选项时显示排行榜
                    val hasSelect = if (isHistoryCommit) {
                        !it.selectOptions.isNullOrEmpty()
                    } else {
                        !requireView().findViewById<VoteClickerView>(ClassroomResources.Id.view_vote).voteSelection.isEmpty()
                    }
                    if (hasSelect) {
                        // A restored submit shows at once (0 ms), while a submit from this page
                        // waits 5000 ms. This path does not check hasMessages, so a second message
                        // can be queued.
                        handler.sendEmptyMessageDelayed(MSG_SHOW_GROUP_RANK, if (isHistoryCommit) 0L else 5000L)
                    }
                }
            }
            (viewModel as VoteStatisticViewModel).enabled.observe(viewLifecycleOwner) {
                // When disabled, the panel is hidden and any pending show is dropped. When
                // enabled, a show is sent at once, but only if none is queued and all show
                // conditions hold.
                if (!it) {
                    handler.removeMessages(MSG_SHOW_GROUP_RANK)
                    requireView().findViewById<GroupVoteRankPanel>(R.id.panelGroupRank).hide()
                } else if (!handler.hasMessages(MSG_SHOW_GROUP_RANK) && canShowGroupRankPanel()) {
                    handler.sendEmptyMessage(MSG_SHOW_GROUP_RANK)
                }
            }
            (viewModel as VoteStatisticViewModel).statistic.observe(viewLifecycleOwner) { statistic ->
                val currentVoteId = currentVoteId ?: return@observe
                if (statistic.vote_id != currentVoteId) return@observe
                requireView().findViewById<GroupVoteRankPanel>(R.id.panelGroupRank).let {
                    it.updateRankList(statistic.group_statistic_list)
                    if (!handler.hasMessages(MSG_SHOW_GROUP_RANK) && canShowGroupRankPanel()) {
                        handler.sendEmptyMessage(MSG_SHOW_GROUP_RANK)
                    }
                }
            }
        }
        GroupInfoHolder.groupInfo
            .observe(viewLifecycleOwner) { groupInfo ->
                requireView().findViewById<GroupVoteRankPanel>(R.id.panelGroupRank).updateGroupInfo(groupInfo)
            }
    }

    /**
     * True only when the panel is hidden, enabled is true, group statistics are non-empty, and the
     * status is either EndState or a SubmittedState with a non-empty selectOptions.
     */
    private fun canShowGroupRankPanel(): Boolean {
        if (viewModel is VoteStatisticViewModel) {
            if (!requireView().findViewById<GroupVoteRankPanel>(R.id.panelGroupRank).isShowing() &&
                (viewModel as VoteStatisticViewModel).enabled.value == true &&
                !(viewModel as VoteStatisticViewModel).statistic.value?.group_statistic_list.isNullOrEmpty() &&
                (
                    !((viewModel as VoteStatisticViewModel).status.value as? SubmittedState)?.selectOptions.isNullOrEmpty() ||
                        (viewModel as VoteStatisticViewModel).status.value is EndState
                    )
            ) return true
        }
        return false
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactoryLive is set before the base
        // class goes on.
        ComponentFinder.find(LiveVoteFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == MSG_SHOW_GROUP_RANK) {
            // The message can arrive after a delay, so it is dropped once the fragment is leaving
            // or the activity is destroyed.
            if (isDetached || isRemoving) {
                return
            }
            val activity = activity
            if (activity == null || activity.isDestroyed) {
                return
            }
            view?.findViewById<GroupVoteRankPanel>(R.id.panelGroupRank)?.let {
                if (canShowGroupRankPanel()) {
                    it.show()
                }
            }
        }
    }

    override fun onSubmitResponse(response: SubmitVoteResponse?) {
        response?.let {
            // With a response, the right-answer streak is shown, and resetEvent gets false only
            // when its callback runs. Without a response, false is posted at once.
            view?.findViewById<VoteClickerView>(ClassroomResources.Id.view_vote)?.let {
                val continuousRightCount = response.continuous_right_cnt
                it.showOrDismissRightAnswer(continuousRightCount, childFragmentManager) {
                    StimulateManager.resetEvent.postValue(this to false)
                }
            }
        } ?: run {
            StimulateManager.resetEvent.postValue(this to false)
        }
        isSubmitting = false
    }

    override fun onEnd(holder: ClickerController) {
        if (hasParticipated) {
            // If the user took part but nothing was submitted or is pending, a streak of 0 is
            // shown and an empty selection is submitted for the current vote with no-op callbacks.
            if (!requireView().findViewById<VoteClickerView>(ClassroomResources.Id.view_vote).hasSubmitted() && !isSubmitting) {
                StimulateManager.resetEvent.setValue(this to true)
                requireView().findViewById<VoteClickerView>(ClassroomResources.Id.view_vote).showOrDismissRightAnswer(
                    0,
                    childFragmentManager
                ) {
                    StimulateManager.resetEvent.postValue(this to false)
                }
                currentVoteId?.let {
                    // Cleared so the SubmittedState that follows is treated as a local submit.
                    isHistoryCommit = false
                    viewModel.voteManager.submitVote(
                        roomId,
                        it,
                        emptyList(),
                        scene,
                        {
                        },
                        {
                        }
                    )
                }
            }
        }
        super.onEnd(holder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initGroupRankLiveData()
    }

    /**
     * Event names the base class reports for page show and submit result.
     */
    override fun getPageShowEventName(): String = "epclass_vote_page_show"
    override fun getSubmitResultEventName(): String = "epclass_vote_submit"
}
