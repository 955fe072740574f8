/*
 * Vote state for a running vote, holding the room, the vote id, the right options and the option
 * count, where all but the room may be null.
 */
package com.edu.classroom.vote

data class StartState(
        val roomId: String,
        val voteId: String?,
        val rightOption: List<Int>?,
        val optionCount: Int?
) : VoteState() {

    override fun toString(): String =
            "startState(roomId=$roomId, voteId=$voteId, rightOption=$rightOption, optionCount=$optionCount)"
}
