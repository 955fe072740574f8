package com.bytedance.ies.bullet.service.base.impl

import java.util.concurrent.ConcurrentHashMap

/** The services of each bid: a service asks here for the others of its bid. */
class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<String, MutableMap<Class<*>, Any>>()

    fun <T : Any> bind(bid: String, clazz: Class<T>, service: T): ServiceCenter = apply {
        services.getOrPut(bid) { ConcurrentHashMap() }[clazz] = service
        (service as? BaseBulletService)?.bindTo(bid)
    }

    fun <T> get(bid: String, clazz: Class<T>): T? = clazz.cast(services[bid]?.get(clazz))

    fun unbind(bid: String) {
        services.remove(bid)
    }

    companion object {
        private val instance = ServiceCenter()

        fun instance(): ServiceCenter = instance
    }
}
