package com.edu.classroom.envelope.api

/**
 * What the envelope view shows: closed, or open and received by the user or not yet.
 */
enum class EnvelopeState {
    OFF,
    RECEIVED,
    UNRECEIVED
}
