/*
 * Chooses the base host from AppConfig.isReady(), and defines the device status codes 1 (normal)
 * and 2 (abnormal).
 */
package com.bytedance.ep.m_classroom.network

import com.bytedance.ep.business_utils.appconfig.AppConfig

object ApiStatistic {
    fun getBaseUrl(): String {
        return if (AppConfig.isReady()) {
            "https://classroom-test.example"
        } else {
            "https://classroom.example"
        }
    }

    enum class DeviceStatus(val value: Int) {
        Normal(1),
        Abnormal(2),
    }
}
