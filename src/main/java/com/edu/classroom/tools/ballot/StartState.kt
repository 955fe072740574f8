/*
 * Mutable starting ballot state with an id and an option count; toString uses snake_case labels.
 */
package com.edu.classroom.tools.ballot

internal data class StartState(var ballotId: String = "", var optionCount: Int = 0) : BallotState() {
    override fun toString(): String {
        return "startState(ballotId=$ballotId, option_cnt=$optionCount)"
    }
}
