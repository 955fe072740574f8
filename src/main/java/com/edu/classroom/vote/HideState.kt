package com.edu.classroom.vote

/**
 * The vote hidden by the teacher; like ClosedState, carries no data.
 */
class HideState : VoteState()
