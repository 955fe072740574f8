package belvanex.foundation.collections

import java.util.concurrent.ConcurrentHashMap

/**
 * A map that threads may read and write at the same time.
 */
typealias SharedMap<K, V> = ConcurrentHashMap<K, V>
