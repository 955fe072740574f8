/*
 * Data-free idle ballot state; like EmptyState, it uses identity equality.
 */
package com.edu.classroom.tools.ballot

class IdleState : BallotState()
