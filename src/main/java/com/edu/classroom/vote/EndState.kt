/*
 * Vote state for a finished vote, holding the room, vote id, right and selected options, and
 * whether to animate.
 */
package com.edu.classroom.vote

data class EndState(
        val roomId: String,
        val voteId: String?,
        val rightOption: List<Int>?,
        val selectOptions: List<Int>?,
        val withAnim: Boolean
) : VoteState() {

    /**
     * Prints the lowercase name endState, while data-class equality still compares all five
     * fields.
     */
    override fun toString(): String =
            "endState(roomId=$roomId, voteId=$voteId, rightOption=$rightOption, selectOptions=$selectOptions, withAnim=$withAnim)"
}
