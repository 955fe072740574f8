/*
 * Keeps kit instances keyed by controller class, looks them up by that class, by session id or by
 * instance type, and releases them all together. The single backing map holds the state that every
 * method shares.
 */
package com.bytedance.ies.bullet.core.kit

class KitInstanceRegistry: IKitInstanceRegistry {

    /**
     * Each key holds at most one instance. Kotlin's mutableMapOf keeps insertion order, so the
     * lookups that scan the map see entries in registration order.
     */
    private val instances = mutableMapOf<Class<out PunchCardController<*, *, *, *>>, IKitInstanceApi>()


    override fun release() {
        instances.forEach {
            it.value.release()
        }
        // Clearing after the loop means release() also empties the registry, so later lookups
        // return null.
        instances.clear()
    }

    override fun <T : PunchCardController<*, *, *, *>> getByApiClass(clazz: Class<out T>): IKitInstanceApi? {
        return instances[clazz]
    }

    override fun getBySessionId(sessionId: String): IKitInstanceApi? {
        instances.forEach {
            if (it.value.sessionInfo.id == sessionId) return it.value
        }
        return null
    }

    override fun <T : IKitInstanceApi> getByType(clazz: Class<out T>): T? {
        instances.forEach {
            // The first entry in registration order whose class is a subtype of clazz wins.
            if (clazz.isAssignableFrom(it.value.javaClass)) return it.value as? T
        }
        return null
    }

    override fun <T: PunchCardController<*, *, *, *>> registerInstance(
        clazz: Class<out T>,
        instance: IKitInstanceApi
    ) {
        // Registering the same class again replaces the earlier instance.
        instances[clazz] = instance
    }

}
