package com.edu.classroom.board.repo

/**
 * Function object for Throwable values; invoke ignores its argument.
 */
object ThrowableConsumer: (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
