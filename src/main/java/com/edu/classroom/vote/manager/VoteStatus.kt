/*
 * Enumerates a vote's commit state: committed, uncommitted or unspecified.
 */
package com.edu.classroom.vote.manager

enum class VoteStatus {
    Committed,
    UnCommitted,
    Unspecified
}
