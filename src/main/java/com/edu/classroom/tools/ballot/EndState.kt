/*
 * Mutable data holder for a finished ballot, with a custom toString that uses snake_case labels.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.BallotStatistic

/**
 * ballotStatistic defaults to a prefilled BallotStatistic rather than null. Its fields are vars,
 * so equals and hashCode change if an instance is mutated.
 */
internal data class EndState(var ballotId: String = "",
                     var optionCount: Int = 0,
                     var selectOptions: Int = 0,
                     var ballotStatistic: BallotStatistic? = BallotStatistic("", 100, 100, listOf(30, 70))): BallotState() {
    override fun toString(): String {
        return "endState(ballotId=$ballotId, option_cnt=$optionCount, select_options=$selectOptions, " +
                "ballotStatistic=$ballotStatistic)"
    }
}
