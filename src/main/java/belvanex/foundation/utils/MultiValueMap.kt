/*
 * Maps each key to a list of values: the first put for a key creates its list and later puts
 * append, so duplicate values are kept.
 */
package belvanex.foundation.utils

import belvanex.foundation.collections.SharedList
import belvanex.foundation.collections.SharedMap

class MultiValueMap<K: Any, V: Any> {
    private val map = SharedMap<K, SharedList<V>>()

    fun keys(): Set<K> {
        return this.map.keys
    }

    fun values(): Collection<V> {
        val list = ArrayList<V>()

        // Flattens every key's list in map iteration order; for example a→[1,2] and b→[3] give
        // [1,2,3].
        this.map.values.forEach {
            list.addAll(it)
        }

        return list
    }

    operator fun get(key: K): Collection<V> {
        // An unknown key gives an empty list, never null.
        return this.map[key] ?: emptyList()
    }

    fun put(key: K, value: V) {
        val curVal = this.map[key]

        if (curVal == null) {
            val newVal = SharedList<V>()
            newVal.add(value)
            this.map[key] = newVal
        } else {
            curVal.add(value)
        }
    }
}
