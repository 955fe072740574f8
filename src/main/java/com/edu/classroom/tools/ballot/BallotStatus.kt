package com.edu.classroom.tools.ballot

/**
 * Where a ballot stands: not known yet, open for votes, ended (results shown) or closed.
 */
enum class BallotStatus {
    Unknown,
    BallotBegin,
    BallotEnd,
    BallotClose
}
