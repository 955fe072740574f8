/*
 * Handles a fetched user vote record. It calls the caller's onSuccess first, then maps
 * has_submitted to Committed or UnCommitted on the manager. Finally it asks the manager to refresh
 * using its own current id, selection and state.
 */
package com.edu.classroom.vote.manager

import edu.drariza.vote.GetUserVoteRecordResponse

internal class GetVoteRecordOnSuccess(
    private val manager: VoteManagerImpl,
    private val onSuccess: ((GetUserVoteRecordResponse) -> Unit)?
) : (GetUserVoteRecordResponse) -> Unit {
    override fun invoke(it: GetUserVoteRecordResponse) {
        onSuccess?.invoke(it)
        val status =
            when (it.has_submitted) {
                true -> VoteStatus.Committed
                false -> VoteStatus.UnCommitted
            }
        manager.updateStatus(status)
        manager.refreshVote(manager.voteId(), manager.selection(), manager.voteState())
    }
}
