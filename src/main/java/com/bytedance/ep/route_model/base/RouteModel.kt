/*
 * Self-typed base for route models: buildRouteMap stores extras under a reserved key, and fromMap
 * reads them back and returns this as T.
 */
package com.bytedance.ep.route_model.base

private const val LOCAL_EXTRAS = "_local_extras"

abstract class RouteModel<T : RouteModel<T>> {

    private var extras: HashMap<String, Any?>? = null

    fun getExtras() = extras

    open fun buildRouteMap(): HashMap<String, Any?> = hashMapOf(LOCAL_EXTRAS to extras)

    abstract fun getSchema(): String

    @Suppress("UNCHECKED_CAST")
    open fun fromMap(map: Map<*, *>?): T = this.apply {
        // A null map, or a value under the key that is not a HashMap, resets extras to null.
        extras = map?.let { m ->
            m[LOCAL_EXTRAS]?.let { it as? HashMap<String, Any?> }
        }
    } as T
}
