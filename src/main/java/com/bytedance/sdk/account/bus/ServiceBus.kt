/*
 * Keeps a process-wide map from key to service, where registering an existing key replaces its
 * earlier service.
 */
package com.bytedance.sdk.account.bus

/**
 * 按 key 注册服务，空 key 会被忽略。
 *
 */
object ServiceBus {

    private val services = HashMap<String, BusService>()

    fun register(key: String, service: BusService) {
        if (key.isEmpty()) {
            return
        }

        services[key] = service
    }
}
