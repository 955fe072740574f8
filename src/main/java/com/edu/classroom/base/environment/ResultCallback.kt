/*
 * Receives each snapshot that ResultDispatcher finds not abnormal. EnvironmentReporter keeps these
 * only through weak references.
 */
package com.edu.classroom.base.environment

interface ResultCallback {
    fun onResult(result: com.edu.classroom.base.environment.MetricSnapshot)
}
