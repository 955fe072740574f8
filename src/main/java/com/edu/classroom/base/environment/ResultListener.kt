/*
 * Receives each snapshot that ResultDispatcher finds abnormal. These are held strongly until
 * stopWatch clears them.
 */
package com.edu.classroom.base.environment

interface ResultListener {
    fun onResult(result: com.edu.classroom.base.environment.MetricSnapshot)
}
