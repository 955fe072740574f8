/*
 * Null-safe emptiness checks that are true for null or for a list or map with no entries.
 */
package belvanex.foundation.utils

object CollectionUtils2 {
    fun <T> isNullOrEmpty(list: List<T>?): Boolean {
        return list == null || list.isEmpty()
    }
    fun isNullOrEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }
}
