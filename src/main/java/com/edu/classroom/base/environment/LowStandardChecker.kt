/*
 * Passes each snapshot through unchanged. It is chosen only when the standard is LOW_STANDARD.
 */
package com.edu.classroom.base.environment

class LowStandardChecker : EnvironmentCollector() {
    override fun transform(originData: com.edu.classroom.base.environment.MetricSnapshot): com.edu.classroom.base.environment.MetricSnapshot {
        return originData
    }
}
