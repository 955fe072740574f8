/*
 * Mutable per-vote record of chosen options; status starts UnCommitted until set.
 */
package com.edu.classroom.vote.model

import com.edu.classroom.vote.manager.VoteStatus

class VoteRecordState {
    var voteId: String? = null
    var selectOptions: List<Int>? = null
    var status: VoteStatus = VoteStatus.UnCommitted
}
