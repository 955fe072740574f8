/*
 * Passes each snapshot through unchanged. It is the checker built for every standard other than
 * LOW_STANDARD.
 */
package com.edu.classroom.base.environment

class NormalStandardChecker : EnvironmentCollector() {
    override fun transform(originData: com.edu.classroom.base.environment.MetricSnapshot): com.edu.classroom.base.environment.MetricSnapshot {
        return originData
    }
}
