package com.edu.classroom.base.environment

/**
 * Which parts of a snapshot are out of their standard; a checker marks them, nothing is marked
 * until then.
 */
class EnvironmentResult {
    private var cpuAbnormal = false
    private var memoryAbnormal = false
    private var networkAbnormal = false
    private var deviceAbnormal = false

    fun isCpuAbnormal(): Boolean = cpuAbnormal

    fun isMemoryAbnormal(): Boolean = memoryAbnormal

    fun isNetworkAbnormal(): Boolean = networkAbnormal

    fun isDeviceAbnormal(): Boolean = deviceAbnormal
}
