/*
 * Ballot state with no data; instances compare by identity, not value.
 */
package com.edu.classroom.tools.ballot

class EmptyState : BallotState()
