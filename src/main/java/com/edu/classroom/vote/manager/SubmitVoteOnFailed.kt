/*
 * Passes a vote submission error to the optional onFailed callback; a null callback drops it.
 */
package com.edu.classroom.vote.manager

internal class SubmitVoteOnFailed(
    private val onFailed: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onFailed?.invoke(e)
    }
}
