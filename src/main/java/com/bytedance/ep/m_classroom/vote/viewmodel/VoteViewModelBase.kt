/*
 * Shared base for vote view models. On construction, it configures the vote manager with animation
 * and subtitles enabled, then registers a listener that forwards each state the manager reports
 * into status. onCleared removes that listener, pairing with the addListener call in init, so a
 * cleared model gets no further callbacks. Subclasses inherit the manager as voteManager and add
 * their own streams on top.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.edu.classroom.base.config.ToggleOptions
import com.edu.classroom.vote.SubmittedState
import com.edu.classroom.vote.VoteManager
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.VoteStateListener

abstract class VoteViewModelBase(
    val voteManager: VoteManager
) : BaseViewModel() {

    private val mutableStatus = MutableLiveData<VoteState>()
    val status: LiveData<VoteState> = mutableStatus

    /**
     * All five callbacks post their argument unchanged, so status always holds the latest event of
     * any kind, including SubmittedState.
     */
    private val statusListener = object : VoteStateListener {
        override fun onStateChanged(closeStatus: VoteState) {
            // postValue may collapse rapid updates, so observers see only the last value posted
            // before the main thread runs.
            mutableStatus.postValue(closeStatus)
        }

        override fun onStarted(endStatus: VoteState) {
            mutableStatus.postValue(endStatus)
        }

        override fun onEnded(hideStatus: VoteState) {
            mutableStatus.postValue(hideStatus)
        }

        override fun onReset(startStatus: VoteState) {
            mutableStatus.postValue(startStatus)
        }

        override fun onSubmitted(submittedState: SubmittedState) {
            mutableStatus.postValue(submittedState)
        }

    }

    init {
        voteManager.setConfig(ToggleOptions.Builder().apply {
            setAnimationEnabled(true)
            setSubtitleEnabled(true)
        }.build())
        voteManager.addListener(statusListener)
    }

    override fun onCleared() {
        super.onCleared()
        voteManager.removeListener(statusListener)
    }
}
