/*
 * Adds vote-driven cheer-up checks to the stimulate fragment. VoteManager is injected in onAttach.
 * From onViewCreated, a listener and a statistics subscription record the vote phase, the vote id
 * and the group statistics. The overridden checks read those fields, and the listener is removed
 * in onDestroyView.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.stimulate.injector.LiveStimulateFragmentInjector
import com.edu.classroom.vote.ClosedState
import com.edu.classroom.vote.EndState
import com.edu.classroom.vote.IdleState
import com.edu.classroom.vote.StartState
import com.edu.classroom.vote.SubmittedState
import com.edu.classroom.vote.VoteManager
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.VoteStateListener
import com.edu.classroom.vote.manager.VoteSwitch
import edu.drariza.vote.GroupStatistic
import javax.inject.Inject

class LiveStimulateFragment: StimulateFragment() {

    @Inject
    lateinit var voteManager: VoteManager

    /**
     * Latest group statistics from statisticSubject, and null until the first emission. They are
     * read by cheerValue and canStressOrCheerUp.
     */
    private var voteStatistics: List<GroupStatistic>? = null
    private var voteSwitch: VoteSwitch? = null
    private var voteId: String? = null
    /**
     * The vote id seen by the last canStressOrCheerUp call after the vote ended. Each vote can
     * therefore pass that check at most once.
     */
    private var lastTryShowCheerUpVoteId: String? = null

    /**
     * Only start and end events carry a voteId. Reset and idle events change only voteSwitch, so
     * voteId keeps the last vote.
     */
    private val voteStatusListener = object : VoteStateListener {
        override fun onStarted(startStatus: VoteState) {
            if (startStatus is StartState) {
                voteId = startStatus.voteId
                voteSwitch = VoteSwitch.VoteBegin
            }
        }

        override fun onEnded(endStatus: VoteState) {
            if (endStatus is EndState) {
                voteId = endStatus.voteId
                voteSwitch = VoteSwitch.VoteEnd
            }
        }

        override fun onReset(hideStatus: VoteState) {
            if (hideStatus is ClosedState) {
                voteSwitch = VoteSwitch.VoteHide
            }
        }

        override fun onStateChanged(closeStatus: VoteState) {
            if (closeStatus is IdleState) {
                voteSwitch = VoteSwitch.VoteClose
            }
        }

        // Submissions do not change the stimulate state.
        override fun onSubmitted(submittedState: SubmittedState) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        voteManager.removeListener(voteStatusListener)
    }

    private fun relateWithVote() {
        voteManager.addListener(voteStatusListener)
        // Added to the inherited disposables, so the subscription's lifetime follows whatever the
        // base class does with them.
        disposables.add(voteManager.statisticSubject.subscribe {
            voteStatistics = it.group_statistic_list
        })
    }

    /**
     * Injection runs before super.onAttach, so voteManager is set before any base lifecycle code
     * runs.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.find(LiveStimulateFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * Deltas outside 1..99 give null. For example, 25 becomes "2.5%", while 0 or 100 produce no
     * text.
     */
    override fun cheerValue(groupId: String?): String? {
        return GroupInfoHolder.getRankDelta(groupId, voteStatistics)
            ?.takeIf { 1 <= it && it <= 99 }?.let {
                "${it/10f}%"
            }
    }

    /**
     * Calling the method has a side effect. After vote v1 ends, the first call returns
     * isTopPercent for v1 and any later call for v1 returns false, because
     * lastTryShowCheerUpVoteId is updated whatever the result.
     */
    override fun canStressOrCheerUp(groupId: String?): Boolean {
        if (voteSwitch == VoteSwitch.VoteEnd && voteId != null) {
            val ret = GroupInfoHolder.isTopPercent(groupId, voteStatistics)
                    && this@LiveStimulateFragment.voteId != lastTryShowCheerUpVoteId
            lastTryShowCheerUpVoteId = voteId
            return ret
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        relateWithVote()
    }
}
