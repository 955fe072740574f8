package com.bytedance.news.common.service.manager.ext

import kotlin.reflect.KClass

/**
 * Kotlin access to ServiceManager's services by KClass.
 *
 * ServiceManager is reached by name: it compiles only together with ServiceImplRegistry, which names
 * implementations from the whole app, so a build without it has no services and every lookup gives
 * null.
 */
object ServiceLocator {

    private val getService = try {
        Class.forName("com.bytedance.news.common.service.manager.ServiceManager")
            .getMethod("getService", Class::class.java)
    } catch (e: ReflectiveOperationException) {
        null
    }

    fun <T : Any> getService(clazz: KClass<T>): T? {
        val service = getService?.invoke(null, clazz.java) ?: return null
        return clazz.java.cast(service)
    }
}

fun <T : Any> findService(clazz: KClass<T>): T? = ServiceLocator.getService(clazz)
