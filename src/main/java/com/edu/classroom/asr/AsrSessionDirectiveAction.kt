/*
 * Action that sends directive 1100 to the session's engine; it does nothing while engine is null.
 */
package com.edu.classroom.asr

private class AsrSessionDirectiveAction(private val session: AsrSession) : () -> Unit{
    override fun invoke() {
        session.engine?.sendDirective(session.engineId, 1100, "")
    }
}
