/*
 * Holds one envelope's id, type, currency, send text and send time in milliseconds, all mutable.
 */
package com.edu.classroom.envelope.api

import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeType

class EnvelopeInfo(
    var envelopeId: String,
    var envelopeType: EnvelopeType,
    private var sendCopy: String,
    var currencyType: CurrencyType,
    var sendTsMs: Long
)
