/*
 * Contract for reporting events and statuses by domain, optionally with an ok flag.
 */
package com.edu.classroom.base.engine

interface EventReporter {
    fun reportEvent(domain: String, content: String)
    fun reportEventWithFlag(domain: String, statusOk: Boolean, content: String)
    fun reportStatus(domain: String, statusOk: Boolean, content: String)
}
