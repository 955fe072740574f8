/*
 * Pairs an envelope's state with its info in one holder.
 */
package com.edu.classroom.envelope.api

class EnvelopeSnapshot(
    val state: EnvelopeState, val data: EnvelopeInfo
)
