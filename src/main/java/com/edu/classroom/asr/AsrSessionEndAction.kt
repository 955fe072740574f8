/*
 * Action that sends directive 2001 and then 1000 to the session's engine, in that order; both
 * calls do nothing while engine is null.
 */
package com.edu.classroom.asr

private class AsrSessionEndAction(private val session: AsrSession) : () -> Unit{
    override fun invoke() {
        session.engine?.sendDirective(session.engineId, 2001, "")
        session.engine?.sendDirective(session.engineId, 1000, "")
    }
}
