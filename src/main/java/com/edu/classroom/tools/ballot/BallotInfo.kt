/*
 * Pairs the ballot state machine data with its current BallotStatus.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.BallotFsmData

data class BallotInfo(val data: BallotFsmData, val status: BallotStatus)
