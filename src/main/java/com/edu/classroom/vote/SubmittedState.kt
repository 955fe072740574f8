/*
 * Vote state after the user has submitted, keeping the start fields plus the options chosen.
 */
package com.edu.classroom.vote

data class SubmittedState(
        val roomId: String,
        val voteId: String?,
        val rightOption: List<Int>?,
        val optionCount: Int?,
        val selectOptions: List<Int>?
) : VoteState() {

    /**
     * Prints the lowercase name submittedState; equality still compares all five fields.
     */
    override fun toString(): String =
            "submittedState(roomId=$roomId, voteId=$voteId, rightOption=$rightOption, optionCount=$optionCount, selectOptions=$selectOptions)"
}
