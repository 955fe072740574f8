package com.edu.classroom.envelope.manager

/**
 * The user's record of an envelope as read from the server; UNSPECIFIED until read.
 */
enum class EnvelopeResult {
    UNSPECIFIED,
    RECEIVED,
    UNRECEIVED
}
