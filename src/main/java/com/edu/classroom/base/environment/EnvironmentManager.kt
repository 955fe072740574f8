/*
 * Wraps one EnvironmentReporter and forwards startWatch and stopWatch to it. Creating a manager
 * already loads the environment settings, through the reporter's init.
 */
package com.edu.classroom.base.environment

class EnvironmentManager {
    private var reporter = com.edu.classroom.base.environment.EnvironmentReporter()

    companion object {
        private val instanceHolder = lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            { EnvironmentManager() })
    }

    fun startWatch() {
        this.reporter.startWatch()
    }

    fun stopWatch() {
        this.reporter.stopWatch()
    }
}
