/*
 * Handles a successful vote submission. For a local vote it first stores a Committed record
 * holding the submitted selection. It then marks the manager Committed and refreshes it, and only
 * afterwards calls the caller's onSuccess.
 */
package com.edu.classroom.vote.manager

import com.edu.classroom.vote.model.VoteRecord
import edu.drariza.vote.SubmitVoteResponse

internal class SubmitVoteOnSuccess(
    private val manager: VoteManagerImpl,
    private val isLocal: Boolean,
    private val voteId: String,
    private val selection: List<String>,
    private val onSuccess: ((SubmitVoteResponse) -> Unit)?
) : (SubmitVoteResponse) -> Unit {
    override fun invoke(it: SubmitVoteResponse) {
        if (isLocal) {
            // The record is stored under the voteId given at construction, not under the manager's
            // current id.
            manager.getVoteRecords()[voteId] = VoteRecord().apply {
                setStatus(VoteStatus.Committed)
                setVoteId(this@SubmitVoteOnSuccess.voteId)
                setSelection(this@SubmitVoteOnSuccess.selection)
            }
        }
        manager.updateStatus(VoteStatus.Committed)
        manager.refreshVote(manager.voteId(), manager.selection(), manager.voteState())
        onSuccess?.invoke(it)
    }
}
