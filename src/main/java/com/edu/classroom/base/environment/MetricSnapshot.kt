/*
 * Holds one sample of CPU, memory and network figures. Null constructor arguments keep the
 * defaults: 0 for the numbers, and -1 for networkRate. isAbnormal combines the four checks exposed
 * by a freshly created EnvironmentResult, and EnvironmentReporter uses it to pick between
 * listeners and callbacks.
 */
package com.edu.classroom.base.environment

class MetricSnapshot(
    cpuSpeed: Double?,
    freeMemory: Int?,
    networkRate: Int?,
    usedMemory: Int?,
    totalMemory: Int?
) {
    private var cpuRate = 0.0
    private val result: com.edu.classroom.base.environment.EnvironmentResult

    var freeMemory: Int = 0
        private set

    var usedMemory: Int = 0
        private set

    var totalMemory: Int = 0
        private set

    var networkRate = -1
        private set

    /**
     * The stored rate is treated as a fraction, so a rate of 0.3 yields 30.0.
     */
    val cpuUsage: Double
        get() {
            return this.cpuRate * 100.0
        }

    val isAbnormal: Boolean
        get() {
            return this.result.isCpuAbnormal() || this.result.isMemoryAbnormal() || this.result.isNetworkAbnormal() || this.result.isDeviceAbnormal()
        }

    init {
        this.result = EnvironmentResult()
        cpuSpeed?.let { this.cpuRate = it }
        freeMemory?.let { this.freeMemory = it }
        usedMemory?.let { this.usedMemory = it }
        totalMemory?.let { this.totalMemory = it }
        networkRate?.let { this.networkRate = it }
    }
}
