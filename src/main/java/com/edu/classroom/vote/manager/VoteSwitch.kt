/*
 * Enumerates vote phase signals: begin, end, close, hide, submitted or unspecified.
 */
package com.edu.classroom.vote.manager

enum class VoteSwitch {
    VoteBegin,
    VoteEnd,
    VoteClose,
    VoteHide,
    VoteSubmitted,
    Unspecified
}
