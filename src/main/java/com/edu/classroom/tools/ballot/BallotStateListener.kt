/*
 * Callbacks for a ballot state being entered, left, updated or reset, each receiving that state.
 */
package com.edu.classroom.tools.ballot

interface BallotStateListener {
    fun onStateEntered(data: BallotState)
    fun onStateLeft(data: BallotState)
    fun onStateUpdated(data: BallotState)
    fun onStateReset(data: BallotState)
}
