package com.edu.classroom.vote

/**
 * Callbacks for vote state changes, where onSubmitted alone is typed to receive a SubmittedState.
 */
interface VoteStateListener {
    fun onStateChanged(voteState: VoteState)
    fun onSubmitted(voteState: SubmittedState)
    fun onStarted(voteState: VoteState)
    fun onEnded(voteState: VoteState)
    fun onReset(voteState: VoteState)
}
