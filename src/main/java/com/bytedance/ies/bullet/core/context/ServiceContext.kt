package com.bytedance.ies.bullet.core.context

/** The services a bullet context hands out, by the class they serve. */
class ServiceContext(private val services: Map<Class<*>, Any> = emptyMap()) {
    fun <T> getService(clazz: Class<T>): T? = services[clazz]?.let { clazz.cast(it) }
}
