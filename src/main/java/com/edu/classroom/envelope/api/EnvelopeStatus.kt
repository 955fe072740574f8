/*
 * Two states an envelope can be in, on or off.
 */
package com.edu.classroom.envelope.api

enum class EnvelopeStatus {
    EnvelopeOn,
    EnvelopeOff
}
